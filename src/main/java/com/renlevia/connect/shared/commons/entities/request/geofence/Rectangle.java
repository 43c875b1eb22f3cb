/*
 * Parcelable geofence shape with no fields: CREATOR passes the parcel to the Parcel constructor,
 * which reads nothing, and writeToParcel writes nothing, so the two sides match.
 */
package com.renlevia.connect.shared.commons.entities.request.geofence;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rectangular geofence shape; nothing reads its contents.
 */
public class Rectangle implements Parcelable {
    public static final Parcelable.Creator<Rectangle> CREATOR = new Parcelable.Creator<Rectangle>() {
        @Override
        public Rectangle createFromParcel(Parcel source) {
            return new Rectangle(source);
        }

        @Override
        public Rectangle[] newArray(int size) {
            return new Rectangle[size];
        }
    };

    public Rectangle() {
    }

    protected Rectangle(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no bytes, so the Parcel constructor must read none; a field added later has to be
     * written here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
