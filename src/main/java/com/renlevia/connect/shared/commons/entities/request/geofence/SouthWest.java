/*
 * Parcelable point with the same layout as NorthEast: an Address and a Coordinate set through
 * setters. writeToParcel stores the address first and then the coordinate. The protected
 * constructor, called by CREATOR, reads them in that order using each class's loader. Unset fields
 * travel as null markers and are restored as null.
 */
package com.renlevia.connect.shared.commons.entities.request.geofence;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;

public class SouthWest implements Parcelable {

    private Address address;
    private Coordinate coordinate;

    public void setAddress(Address address) {
        this.address = address;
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

    public SouthWest() {
    }

    /**
     * The reads follow the write order exactly; a Parcel has no field names, so any mismatch would
     * hand one field's data to the other.
     */
    protected SouthWest(Parcel in) {
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.coordinate = in.readParcelable(Coordinate.class.getClassLoader());
    }

    public static final Parcelable.Creator<SouthWest> CREATOR = new Parcelable.Creator<SouthWest>() {
        @Override
        public SouthWest createFromParcel(Parcel source) {
            return new SouthWest(source);
        }

        @Override
        public SouthWest[] newArray(int size) {
            return new SouthWest[size];
        }
    };
}
