/*
 * Describes a valet alert to create: a radius plus a location held inside a GeoAddress. Callers
 * pass and receive a Coordinate. The setter wraps it in a new GeoAddress, the getter unwraps it,
 * and setGeoAddressTCU2K clears the location. Both fields are parceled radius first, then
 * location.
 */
package com.renlevia.connect.shared.commons.entities.response.valet;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.Radius;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoAddress;

public class CreateValetAlert implements Parcelable {

    private Radius radius;
    private GeoAddress geoAddress;

    /**
     * Returns the coordinate held inside the wrapper, so a location must already be set through
     * setGeoAddress or the parcel before calling this.
     */
    public Coordinate getGeoAddress() {
        return geoAddress.getCoordinate();
    }

    public void setGeoAddress(Coordinate geoAddress) {
        // Every call replaces the wrapper with a new GeoAddress built from the given coordinate.
        this.geoAddress = new GeoAddress(geoAddress);
    }

    /**
     * Clears the location. writeToParcel then writes a null parcelable for it, and the reader gets
     * null back.
     */
    public void setGeoAddressTCU2K() {
        this.geoAddress = null;
    }

    public CreateValetAlert() {
    }

    public Radius getRadius() {
        return radius;
    }

    public void setRadius(Radius radius) {
        this.radius = radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.radius, flags);
        dest.writeParcelable(this.geoAddress, flags);
    }

    /**
     * Reads the radius and then the location, matching the order writeToParcel writes them.
     */
    protected CreateValetAlert(Parcel in) {
        this.radius = in.readParcelable(Radius.class.getClassLoader());
        this.geoAddress = in.readParcelable(Coordinate.class.getClassLoader());
    }

    public static final Parcelable.Creator<CreateValetAlert> CREATOR = new Parcelable.Creator<CreateValetAlert>() {
        @Override
        public CreateValetAlert createFromParcel(Parcel source) {
            return new CreateValetAlert(source);
        }

        @Override
        public CreateValetAlert[] newArray(int size) {
            return new CreateValetAlert[size];
        }
    };
}
