package com.renlevia.connect.shared.model.entities.response.Contentful;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * To use this class as a Parcelable object
 */

public class Includes implements Parcelable
{
	public static final Creator<Includes> CREATOR = new Creator<Includes>() {
		@Override
		public Includes createFromParcel(Parcel source) {
			return new Includes(source);
		}

		@Override
		public Includes[] newArray(int size) {
			return new Includes[size];
		}
	};
	/**
	 * The list of assets
	 */
	private ArrayList<Asset> Asset;

	/**
	 * Returns the stored list itself, not a copy, so changes by the caller show up here.
	 */
	public ArrayList<Asset> getAssetList() {
		return Asset;
	}

	public void setAssetList( ArrayList<Asset> assetList ) {
		this.Asset = assetList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the list without class names. The reading constructor must therefore use the
		// Asset creator, and this must stay the only value written.
		dest.writeTypedList(Asset);
	}

	public Includes() {
	}

	protected Includes(Parcel in) {
		// Qualified because the field name hides the Asset type here
		this.Asset = in.createTypedArrayList(com.renlevia.connect.shared.model.entities.response.Contentful.Asset.CREATOR);
	}


}
