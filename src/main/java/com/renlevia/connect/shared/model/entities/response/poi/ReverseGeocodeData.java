/*
 * Parcelable reverse geocode result: a place name, its Address and a ReverseGeocodeLocation with
 * the coordinates. The name is written first, then the two nested Parcelables, and the Parcel
 * constructor reads them back in the same order. Only location can be replaced after construction;
 * name and address have getters but no setters.
 */
package com.renlevia.connect.shared.model.entities.response.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.geofence.Address;

/**
 * Reverse geocode result: the address at a location.
 */
public class ReverseGeocodeData implements Parcelable {
    public static final Parcelable.Creator<ReverseGeocodeData> CREATOR = new Parcelable.Creator<ReverseGeocodeData>() {
        @Override
        public ReverseGeocodeData createFromParcel(Parcel source) {
            return new ReverseGeocodeData(source);
        }

        @Override
        public ReverseGeocodeData[] newArray(int size) {
            return new ReverseGeocodeData[size];
        }
    };
    private String name;
    private Address address;
    /**
     * The Kotlin class ReverseGeocodeLocation, which holds latitude, longitude and a nullable unit
     * string.
     */
    private ReverseGeocodeLocation location;

    public ReverseGeocodeData() {
    }

    protected ReverseGeocodeData(Parcel in) {
        this.name = in.readString();
        this.address = in.readParcelable(Address.class.getClassLoader());
        // ReverseGeocodeLocation uses @Parcelize, so its CREATOR is generated, and this class
        // loader is used to find it.
        this.location = in.readParcelable(ReverseGeocodeLocation.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }

    public ReverseGeocodeLocation getLocation() {
        return location;
    }

    public void setLocation(ReverseGeocodeLocation location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeParcelable(this.address, flags);
        // Same sequence as the Parcel constructor: name, address, location.
        dest.writeParcelable(this.location, flags);
    }
}
