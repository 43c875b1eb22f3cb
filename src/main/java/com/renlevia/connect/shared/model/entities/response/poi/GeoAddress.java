/*
 * Parcelable holder of an Address and a Coordinate, both taken from the geofence response model.
 * writeToParcel writes the address and then the coordinate, and the Parcel constructor reads them
 * back in that order. Either one may be null: writeParcelable records a null marker, and
 * readParcelable returns null for it.
 */
package com.renlevia.connect.shared.model.entities.response.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;

/**
 * Address and coordinate of a place found by a POI search.
 */
public class GeoAddress implements Parcelable {
    public static final Parcelable.Creator<GeoAddress> CREATOR = new Parcelable.Creator<GeoAddress>() {
        @Override
        public GeoAddress createFromParcel(Parcel source) {
            return new GeoAddress(source);
        }

        @Override
        public GeoAddress[] newArray(int size) {
            return new GeoAddress[size];
        }
    };
    private Address address;
    private Coordinate coordinate;

    public GeoAddress() {
    }

    protected GeoAddress(Parcel in) {
        // Each nested object is read with its own class's loader, so the Parcel can find that
        // class's CREATOR and rebuild it.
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
        // Must stay in step with the Parcel constructor: address first, then coordinate, both with
        // the same flags.
        dest.writeParcelable(this.address, flags);
        dest.writeParcelable(this.coordinate, flags);
    }
}
