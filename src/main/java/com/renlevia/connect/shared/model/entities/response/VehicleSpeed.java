/*
 * Like SpeedLimit, it parcels no data: writeToParcel writes nothing and the Parcel constructor
 * reads nothing. Any field added later has to be written and read on both sides, in matching
 * order, or later reads from the same parcel are shifted.
 */
package com.renlevia.connect.shared.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Vehicle speed of a breach; nothing reads its contents.
 */
public class VehicleSpeed implements Parcelable {
    public static final Parcelable.Creator<VehicleSpeed> CREATOR = new Parcelable.Creator<VehicleSpeed>() {
        @Override
        public VehicleSpeed createFromParcel(Parcel source) {
            return new VehicleSpeed(source);
        }

        @Override
        public VehicleSpeed[] newArray(int size) {
            return new VehicleSpeed[size];
        }
    };

    public VehicleSpeed() {
    }

    protected VehicleSpeed(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
