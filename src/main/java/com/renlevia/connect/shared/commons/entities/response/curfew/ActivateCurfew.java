package com.renlevia.connect.shared.commons.entities.response.curfew;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.Schedule;

import java.util.List;

/**
 * Curfew Alert settings
 *
 */
public class ActivateCurfew implements Parcelable {

    private List<Schedule> schedules;
    private boolean inVehicleWarning;
    private boolean onDeviceStatus;


    /**
     * Default constructor to create a new Curfew Alert
     *
     */
    public ActivateCurfew() {
    }

    /**
     * Returns inVehicleWarning value for a curfew alert
     */
    public boolean isInVehicleWarning() {
        return inVehicleWarning;
    }

    /**
     * Sets the inVehicleWarning value for a curfew alert
     *
     */
    public void setInVehicleWarning(boolean inVehicleWarning) {
        this.inVehicleWarning = inVehicleWarning;
    }

    /**
     * Sets a list of curfew schedules
     */
    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    /**
     * Returns a list of curfew schedules
     *
     * @return The schedules value
     */
    public List<Schedule> getSchedules() {
        return schedules;
    }

    /**
     * Returns the on device status
     */
    public boolean isOnDeviceStatus() {
        return onDeviceStatus;
    }

    /**
     * Sets the on device status
     */
    public void setOnDeviceStatus(boolean onDeviceStatus) {
        this.onDeviceStatus = onDeviceStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is schedules, inVehicleWarning, onDeviceStatus. The Parcel constructor reads
     * in the same order, so change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(schedules);
        // Each boolean takes one byte: 1 for true, 0 for false.
        dest.writeByte(this.inVehicleWarning ? (byte) 1 : (byte) 0);
        dest.writeByte(this.onDeviceStatus ? (byte) 1 : (byte) 0);
    }

    /**
     * A null schedules list is written as a -1 count and comes back null, not empty.
     */
    private ActivateCurfew(Parcel in) {
        schedules = in.createTypedArrayList(Schedule.CREATOR);
        // Any nonzero byte reads as true.
        this.inVehicleWarning = in.readByte() != 0;
        this.onDeviceStatus = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ActivateCurfew> CREATOR = new Parcelable.Creator<ActivateCurfew>() {
        @Override
        public ActivateCurfew createFromParcel(Parcel source) {
            return new ActivateCurfew(source);
        }

        @Override
        public ActivateCurfew[] newArray(int size) {
            return new ActivateCurfew[size];
        }
    };
}
