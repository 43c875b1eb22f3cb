/*
 * Parcelable radius with a boxed Double value and a String unit. writeToParcel writes the value
 * and then the unit, and the Parcel constructor reached through CREATOR reads them back in that
 * order.
 */
package com.renlevia.connect.shared.commons.entities.response.geofence;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Radius of a circular geofence.
 */
public class GeoFenceRadius implements Parcelable {
    public static final Parcelable.Creator<GeoFenceRadius> CREATOR = new Parcelable.Creator<GeoFenceRadius>() {
        @Override
        public GeoFenceRadius createFromParcel(Parcel source) {
            return new GeoFenceRadius(source);
        }

        @Override
        public GeoFenceRadius[] newArray(int size) {
            return new GeoFenceRadius[size];
        }
    };
    /**
     * Boxed, unlike the primitive in Radius, so an unset value is null rather than 0.0.
     */
    private Double value;
    private String unit;

    public GeoFenceRadius() {
    }

    protected GeoFenceRadius(Parcel in) {
        // readValue uses the type tag that writeValue stored, so a null value round-trips as null;
        // the cast holds while writeToParcel writes a Double here.
        this.value = (Double) in.readValue(Double.class.getClassLoader());
        this.unit = in.readString();
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the number, which lets a null value be written as
        // well.
        dest.writeValue(this.value);
        dest.writeString(this.unit);
    }
}
