/*
 * Parcelable holder of a speed-alert threshold: an int value and a String type. writeToParcel
 * writes value and then type, and the Parcel constructor reached through CREATOR reads them back
 * in that order. A parcel stores no field names, so both methods must keep the same order.
 */
package com.renlevia.connect.shared.commons.entities.request.speedalert;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Speed-alert threshold: the speed value and its unit type.
 */
public class SpeedThreshold implements Parcelable {
    public static final Parcelable.Creator<SpeedThreshold> CREATOR = new Parcelable.Creator<SpeedThreshold>() {
        @Override
        public SpeedThreshold createFromParcel(Parcel source) {
            return new SpeedThreshold(source);
        }

        @Override
        public SpeedThreshold[] newArray(int size) {
            return new SpeedThreshold[size];
        }
    };
    /**
     * Primitive int, so a threshold that was never set reads as 0 rather than null.
     */
    private int value;
    private String type;

    public SpeedThreshold() {
    }

    /**
     * Reads the int before the string, mirroring writeToParcel; a type written as null reads back
     * as null.
     */
    protected SpeedThreshold(Parcel in) {
        this.value = in.readInt();
        this.type = in.readString();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
        dest.writeString(this.type);
    }
}
