/*
 * Mutable speed alert request that holds a speed threshold, a list of Schedules and three boolean
 * flags: ignition cycle report, in-vehicle warning and on-device status. Callers populate it
 * through setters after the no-argument constructor. writeToParcel and the protected Parcel
 * constructor must keep the same field order, and CREATOR lets the Android framework rebuild the
 * object.
 */
package com.renlevia.connect.shared.commons.entities.request.speedalert;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.Schedule;

import java.util.List;

public class SpeedAlert implements Parcelable {

    private SpeedThreshold speedThreshold;
    private List<Schedule> schedules;
    private boolean ignitionCycleReport;
    private boolean inVehicleWarning;
    private boolean onDeviceStatus;

    public SpeedAlert() {
    }

    public boolean isInVehicleWarning() {
        return inVehicleWarning;
    }

    public void setInVehicleWarning(boolean inVehicleWarning) {
        this.inVehicleWarning = inVehicleWarning;
    }

    public void setSpeedThreshold(SpeedThreshold speedThreshold) {
        this.speedThreshold = speedThreshold;
    }

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    public void setIgnitionCycleReport(boolean ignitionCycleReport) {
        this.ignitionCycleReport = ignitionCycleReport;
    }

    public SpeedThreshold getSpeedThreshold() {
        return speedThreshold;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public boolean isIgnitionCycleReport() {
        return ignitionCycleReport;
    }

    public boolean isOnDeviceStatus() {
        return onDeviceStatus;
    }

    public void setOnDeviceStatus(boolean onDeviceStatus) {
        this.onDeviceStatus = onDeviceStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order is threshold, schedules, then the three flags. The constructor below
        // mirrors it, because swapping two flag bytes would silently exchange their values without
        // raising any error.
        dest.writeParcelable(this.speedThreshold, flags);
        dest.writeTypedList(this.schedules);
        // Each flag is written as one byte, 1 or 0. For example, ignitionCycleReport true with the
        // other two false writes the bytes 1, 0, 0.
        dest.writeByte(this.ignitionCycleReport ? (byte) 1 : (byte) 0);
        dest.writeByte(this.inVehicleWarning ? (byte) 1 : (byte) 0);
        dest.writeByte(this.onDeviceStatus ? (byte) 1 : (byte) 0);
    }

    protected SpeedAlert(Parcel in) {
        this.speedThreshold = in.readParcelable(SpeedThreshold.class.getClassLoader());
        // A null schedules list was written with length -1 and is recreated as null, not as an
        // empty list.
        this.schedules = in.createTypedArrayList(Schedule.CREATOR);
        this.ignitionCycleReport = in.readByte() != 0;
        this.inVehicleWarning = in.readByte() != 0;
        this.onDeviceStatus = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SpeedAlert> CREATOR = new Parcelable.Creator<SpeedAlert>() {
        @Override
        public SpeedAlert createFromParcel(Parcel source) {
            return new SpeedAlert(source);
        }

        @Override
        public SpeedAlert[] newArray(int size) {
            return new SpeedAlert[size];
        }
    };
}
