/*
 * Parcelable wrapper around a list of Vehicle, written with writeTypedList and read back with
 * createTypedArrayList through Vehicle.CREATOR.
 */
package com.renlevia.connect.shared.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Vehicles of a vehicle list response.
 */
public class Vehicles implements Parcelable {
    public static final Parcelable.Creator<Vehicles> CREATOR = new Parcelable.Creator<Vehicles>() {
        @Override
        public Vehicles createFromParcel(Parcel source) {
            return new Vehicles(source);
        }

        @Override
        public Vehicles[] newArray(int size) {
            return new Vehicles[size];
        }
    };
    private List<Vehicle> vehicle;

    public Vehicles() {
    }

    protected Vehicles(Parcel in) {
        // Builds a new list from the parcel, so the result is a different list object from the one
        // written; a list written as null comes back null.
        this.vehicle = in.createTypedArrayList(Vehicle.CREATOR);
    }

    /**
     * Returns the held list itself, so a caller's changes alter this object's contents.
     */
    public List<Vehicle> getVehicle() {
        return vehicle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.vehicle);
    }
}
