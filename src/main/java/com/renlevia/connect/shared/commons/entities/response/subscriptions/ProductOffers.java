/*
 * Parcelable with no fields: CREATOR and the Parcel constructor read nothing, and writeToParcel
 * writes nothing. When it is nested with writeParcelable, the parcel carries only its class name.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Product offers of a vehicle; nothing reads their contents.
 */
public class ProductOffers implements Parcelable {
    public static final Parcelable.Creator<ProductOffers> CREATOR = new Parcelable.Creator<ProductOffers>() {
        @Override
        public ProductOffers createFromParcel(Parcel source) {
            return new ProductOffers(source);
        }

        @Override
        public ProductOffers[] newArray(int size) {
            return new ProductOffers[size];
        }
    };

    public ProductOffers() {
    }

    protected ProductOffers(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no bytes; any field added later must be written here and read in the Parcel
     * constructor in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
