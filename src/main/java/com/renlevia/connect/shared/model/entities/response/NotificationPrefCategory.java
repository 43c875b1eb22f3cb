/*
 * Groups notification preference subcategories under a category name, with a flag for showing a
 * progress animation. The subcategories map display keys to RemoteServiceType values in insertion
 * order. Parceling writes the name, the flag byte, the entry count, and then each key with its
 * enum ordinal. The private Parcel constructor rebuilds the map in that same order.
 */
package com.renlevia.connect.shared.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.enums.RemoteServiceType;

import java.util.LinkedHashMap;
import java.util.Map;

public class NotificationPrefCategory implements Parcelable {

	private String categoryName;
	private boolean showProgressAnimation;
	/**
	 * LinkedHashMap keeps insertion order, and the parcel code writes and re-inserts entries in
	 * that order, so it survives a round trip.
	 */
	LinkedHashMap<String, RemoteServiceType> subCategories;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public LinkedHashMap<String, RemoteServiceType> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(LinkedHashMap<String, RemoteServiceType> subCategories) {
		this.subCategories = subCategories;
	}

	public boolean isShowProgressAnimation() {
		return showProgressAnimation;
	}

	public void setShowProgressAnimation(boolean showProgressAnimation) {
		this.showProgressAnimation = showProgressAnimation;
	}

	@Override public int describeContents() {
		return 0;
	}

	/**
	 * subCategories must be set before writing, because its size is read at once with no null
	 * check.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.categoryName);
		dest.writeByte(this.showProgressAnimation ? (byte) 1 : (byte) 0);
		// The count goes first so the reader knows how many key-value pairs to read.
		dest.writeInt(this.subCategories.size());
		for (Map.Entry<String, RemoteServiceType> entry : this.subCategories.entrySet()) {
			dest.writeString(entry.getKey());
			// The enum is sent as its ordinal, with -1 for null. If RemoteServiceType declares A,
			// B, C and the value is C, 2 is written and values()[2] restores C. Both sides
			// therefore depend on the same declaration order.
			dest.writeInt(entry.getValue() == null ? -1 : entry.getValue().ordinal());
		}
	}

	public NotificationPrefCategory() {
	}

	/**
	 * This constructor is private, so it is reached only through CREATOR.
	 */
	private NotificationPrefCategory(Parcel in) {
		this.categoryName = in.readString();
		this.showProgressAnimation = in.readByte() != 0;
		int subCategoriesSize = in.readInt();
		// The map is presized to the entry count that was read, so filling it does not trigger
		// rehashing.
		this.subCategories = new LinkedHashMap<String, RemoteServiceType>(
				subCategoriesSize);
		for (int i = 0; i < subCategoriesSize; i++) {
			String key = in.readString();
			int tmpValue = in.readInt();
			// -1 maps back to null; any other number is used as an index into the enum's values.
			RemoteServiceType value = tmpValue == -1 ? null : RemoteServiceType.values()[tmpValue];
			this.subCategories.put(key, value);
		}
	}

	public static final Parcelable.Creator<NotificationPrefCategory> CREATOR = new Parcelable.Creator<NotificationPrefCategory>() {
		@Override public NotificationPrefCategory createFromParcel(Parcel source) {
			return new NotificationPrefCategory(source);
		}

		@Override public NotificationPrefCategory[] newArray(int size) {
			return new NotificationPrefCategory[size];
		}
	};
}
