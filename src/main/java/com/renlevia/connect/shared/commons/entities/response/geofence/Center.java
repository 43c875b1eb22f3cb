/*
 * Parcelable pair of a nested Address and a nested Coordinate. writeToParcel gives each one to
 * writeParcelable, which stores the class name before the object's own fields. The Parcel
 * constructor reads them back in the same order through readParcelable and each class's loader.
 * Either one may be null, and a null that is written reads back as null.
 */
package com.renlevia.connect.shared.commons.entities.response.geofence;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Centre of a circular geofence.
 */
public class Center implements Parcelable {
    public static final Parcelable.Creator<Center> CREATOR = new Parcelable.Creator<Center>() {
        @Override
        public Center createFromParcel(Parcel source) {
            return new Center(source);
        }

        @Override
        public Center[] newArray(int size) {
            return new Center[size];
        }
    };
    private Address address;
    private Coordinate coordinate;

    public Center() {
    }

    /**
     * Address is read first and Coordinate second, matching the write order.
     */
    protected Center(Parcel in) {
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.coordinate = in.readParcelable(Coordinate.class.getClassLoader());
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.address, flags);
        dest.writeParcelable(this.coordinate, flags);
    }
}
