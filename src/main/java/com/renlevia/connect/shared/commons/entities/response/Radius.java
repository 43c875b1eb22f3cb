/*
 * Parcelable radius with a double value and a String unit. writeToParcel writes the double and
 * then the string, and the Parcel constructor reached through CREATOR reads them in that same
 * order.
 */
package com.renlevia.connect.shared.commons.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Valet alert radius: value and unit (MILE or KILOMETER).
 */
public class Radius implements Parcelable {
    public static final Parcelable.Creator<Radius> CREATOR = new Parcelable.Creator<Radius>() {
        @Override
        public Radius createFromParcel(Parcel source) {
            return new Radius(source);
        }

        @Override
        public Radius[] newArray(int size) {
            return new Radius[size];
        }
    };
    /**
     * Primitive double, so a radius that was never set reads as 0.0, not null; GeoFenceRadius uses
     * a boxed Double and can hold null.
     */
    private double value;
    private String unit;

    public Radius() {
    }

    /**
     * Reads the double before the unit, mirroring writeToParcel.
     */
    protected Radius(Parcel in) {
        this.value = in.readDouble();
        this.unit = in.readString();
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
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
        dest.writeDouble(this.value);
        dest.writeString(this.unit);
    }
}
