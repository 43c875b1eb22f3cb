/*
 * Immutable pair of a service request id and a time in milliseconds, passed between Android
 * components as a Parcel.
 */
package com.renlevia.connect.shared.commons.entities.wear;

import android.os.Parcel;
import android.os.Parcelable;

public class StopEngineTime implements Parcelable {

    private String serviceRequestId;
    /**
     * Set only by the constructors, with no setters, so a different value needs a new instance.
     */
    private long timeInMillis;

    public StopEngineTime(String serviceRequestId, long timeInMillis) {
        this.serviceRequestId = serviceRequestId;
        this.timeInMillis = timeInMillis;
    }

    public String getServiceRequestId() {
        return serviceRequestId;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order, string then long, must match the Parcel constructor below; swapping either
        // side misreads both fields.
        dest.writeString(serviceRequestId);
        dest.writeLong(timeInMillis);
    }

    protected StopEngineTime(Parcel in) {
        this.serviceRequestId = in.readString();
        this.timeInMillis = in.readLong();
    }

    public static final Parcelable.Creator<StopEngineTime> CREATOR = new Parcelable.Creator<StopEngineTime>() {
        @Override
        public StopEngineTime createFromParcel(Parcel source) {
            return new StopEngineTime(source);
        }

        @Override
        public StopEngineTime[] newArray(int size) {
            return new StopEngineTime[size];
        }
    };
}
