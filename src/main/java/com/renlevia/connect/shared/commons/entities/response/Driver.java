/*
 * Parcelable with no fields: CREATOR hands the parcel to a constructor that reads nothing, and
 * writeToParcel writes nothing, so a Driver always comes back from a parcel as an empty object.
 */
package com.renlevia.connect.shared.commons.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Driver of a vehicle; nothing reads its contents.
 */
public class Driver implements Parcelable {
    public static final Parcelable.Creator<Driver> CREATOR = new Parcelable.Creator<Driver>() {
        @Override
        public Driver createFromParcel(Parcel source) {
            return new Driver(source);
        }

        @Override
        public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };

    public Driver() {
    }

    protected Driver(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added later must be written here and read back in the Parcel constructor in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
