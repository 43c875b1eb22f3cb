/*
 * Parcelable circular shape built from a nested Center and a GeoFenceRadius, each flattened with
 * writeParcelable and rebuilt with readParcelable, in the order center then radius. Center in turn
 * nests an Address and a Coordinate, so one Circle parcel carries the whole chain.
 */
package com.renlevia.connect.shared.commons.entities.response.geofence;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Circular geofence shape.
 */
public class Circle implements Parcelable {
    public static final Parcelable.Creator<Circle> CREATOR = new Parcelable.Creator<Circle>() {
        @Override
        public Circle createFromParcel(Parcel source) {
            return new Circle(source);
        }

        @Override
        public Circle[] newArray(int size) {
            return new Circle[size];
        }
    };
    private Center center;
    private GeoFenceRadius radius;

    public Circle() {
    }

    protected Circle(Parcel in) {
        // Each class loader lets readParcelable find that class's CREATOR from the stored class
        // name.
        this.center = in.readParcelable(Center.class.getClassLoader());
        this.radius = in.readParcelable(GeoFenceRadius.class.getClassLoader());
    }

    public Center getCenter() {
        return center;
    }

    public void setCenter(Center center) {
        this.center = center;
    }

    public GeoFenceRadius getRadius() {
        return radius;
    }

    public void setRadius(GeoFenceRadius radius) {
        this.radius = radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Center must be written before radius, because the Parcel constructor reads them in that
        // order.
        dest.writeParcelable(this.center, flags);
        dest.writeParcelable(this.radius, flags);
    }
}
