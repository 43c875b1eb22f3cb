/*
 * Wraps one page of BreachActivityItems with paging counters and carries it across Parcels.
 * writeToParcel first writes a one-byte presence flag for the list, then the list, then the four
 * paging strings. The Parcel constructor reads the same sequence back, so a null list stays null
 * and an empty list stays empty.
 */
package com.renlevia.connect.shared.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BreachActivityResponse implements Parcelable {

	/**
	 * The list stays null until set, and the parcel format keeps null separate from an empty list.
	 */
	private List<BreachActivityItems> items = null;
	/**
	 * The paging values are kept as strings; nothing here parses or checks them.
	 */
	private String pageNumber;
	private String itemsPerPage;
	private String totalItems;
	private String totalPages;

	public List<BreachActivityItems> getItems() {
		return items;
	}

	public void setItems(List<BreachActivityItems> items) {
		this.items = items;
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getItemsPerPage() {
		return itemsPerPage;
	}

	public void setItemsPerPage(String itemsPerPage) {
		this.itemsPerPage = itemsPerPage;
	}

	public String getTotalItems() {
		return totalItems;
	}

	public void setTotalItems(String totalItems) {
		this.totalItems = totalItems;
	}

	public String getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	protected BreachActivityResponse(Parcel in) {
		// Mirrors writeToParcel: presence flag followed by the list
		if (in.readByte() == 0x01) {
			items = new ArrayList<>();
			// readList rebuilds each element through BreachActivityItems' CREATOR, found by the
			// given class loader.
			in.readList(items, BreachActivityItems.class.getClassLoader());
		} else {
			items = null;
		}
		pageNumber = in.readString();
		itemsPerPage = in.readString();
		totalItems = in.readString();
		totalPages = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag byte is needed because writeList alone would not let the reader restore a null
		// list as null.
		if (items == null) {
			dest.writeByte((byte) 0x00);
		} else {
			dest.writeByte((byte) 0x01);
			dest.writeList(items);
		}
		dest.writeString(pageNumber);
		dest.writeString(itemsPerPage);
		dest.writeString(totalItems);
		dest.writeString(totalPages);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<BreachActivityResponse> CREATOR = new Parcelable.Creator<BreachActivityResponse>() {
		@Override
		public BreachActivityResponse createFromParcel(Parcel in) {
			return new BreachActivityResponse(in);
		}

		@Override
		public BreachActivityResponse[] newArray(int size) {
			return new BreachActivityResponse[size];
		}
	};
}
