/*
 * Parcelable pair of a nullable Double value and a unit string. writeToParcel and the Parcel
 * constructor must keep the same order, value first and then unit.
 */
package com.renlevia.connect.shared.model.entities.requests.poi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Distance with its unit; the value may be absent.
 */
public class Distance implements Parcelable {
    public static final Parcelable.Creator<Distance> CREATOR = new Parcelable.Creator<Distance>() {
        @Override
        public Distance createFromParcel(Parcel source) {
            return new Distance(source);
        }

        @Override
        public Distance[] newArray(int size) {
            return new Distance[size];
        }
    };
    private Double value;
    private String unit;

    public Distance() {
    }

    protected Distance(Parcel in) {
        // readValue mirrors writeValue and round-trips null, so an absent value comes back as null
        // rather than 0.0.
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
        // Must match the Parcel constructor's order; swapping the two writes would misread the
        // parcel.
        dest.writeValue(this.value);
        dest.writeString(this.unit);
    }
}
