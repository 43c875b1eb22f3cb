/*
 * Holds a speed alert's status: the shared service status plus a speed threshold, schedules, a
 * scheduled start time and an ignition-cycle flag. It is carried between Android components as a
 * Parcel. Two static builders make instances. One merges a SpeedAlert request into the entry the
 * current vehicle returns for a request id, or into a new entry. The other builds a fresh instance
 * field by field with its own Schedule objects. Parcel writing and reading handle the superclass
 * fields first, then this class's four fields in one fixed order, so both sides must change
 * together.
 */
package com.renlevia.connect.shared.commons.entities.response.speedalert;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedThreshold;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse;
import com.renlevia.connect.shared.commons.util.SXMAccount;

import java.util.ArrayList;
import java.util.List;

public class SpeedAlertResponse extends ServiceStatusResponse implements Parcelable {

    /**
     * Set by copy and by the parcel constructor; getSpeedAlertStatusResponse never sets it, so a
     * newly created response from that builder keeps it null.
     */
    private String scheduledStartTime;
    private SpeedThreshold speedThreshold;
    private List<Schedule> schedules;
    private boolean ignitionCycleReport;

    public String getScheduledStartTime() {
        return scheduledStartTime;
    }

    public void setScheduledStartTime(String scheduledStartTime) {
        this.scheduledStartTime = scheduledStartTime;
    }

    public SpeedThreshold getSpeedThreshold() {
        return speedThreshold;
    }

    public void setSpeedThreshold(SpeedThreshold speedThreshold) {
        this.speedThreshold = speedThreshold;
    }

    public boolean isIgnitionCycleReport() {
        return ignitionCycleReport;
    }

    public void setIgnitionCycleReport(boolean ignitionCycleReport) {
        this.ignitionCycleReport = ignitionCycleReport;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    /**
     * Looks up the current vehicle's speed alert for serviceRequestId through the SXMAccount
     * singleton, so a current vehicle must be set. If the lookup finds nothing, a new response
     * tagged with that id is used instead. The request's on-device status, schedules, threshold,
     * ignition-cycle flag and in-vehicle warning then overwrite the values on that object, and the
     * same object is returned, so a found entry is itself changed. speedAlert and its schedule
     * list must not be null.
     */
    public static SpeedAlertResponse getSpeedAlertStatusResponse(SpeedAlert speedAlert, String serviceRequestId) {

        SpeedAlertResponse cachedResponse = SXMAccount.getInstance().getCurrentVehicle()
                .getSpeedAlert(serviceRequestId);

        if (cachedResponse == null) {
            cachedResponse = new SpeedAlertResponse();
            cachedResponse.setServiceRequestId(serviceRequestId);
        }
        cachedResponse.setOnDeviceStatus(speedAlert.isOnDeviceStatus());

        // Each request schedule is rebuilt as a new Schedule with its seven fields set one by one,
        // so adding to, removing from or calling setters on the returned schedules leaves the
        // request's own list as it was; a request with two schedules yields a new list of two.
        List<Schedule> schedules = new ArrayList<>();
        List<Schedule> cachedSchedules = speedAlert.getSchedules();

        for (int i = 0, size = cachedSchedules.size(); i < size; i++) {
            Schedule schedule = new Schedule();
            schedule.setName(cachedSchedules.get(i).getName());
            schedule.setDuration(cachedSchedules.get(i).getDuration());
            schedule.setEnable(cachedSchedules.get(i).isEnable());
            schedule.setEndDateTime(cachedSchedules.get(i).getEndDateTime());
            schedule.setPriority(cachedSchedules.get(i).getPriority());
            schedule.setRrules(cachedSchedules.get(i).getRrules());
            schedule.setStartDateTime(cachedSchedules.get(i).getStartDateTime());
            schedules.add(schedule);
        }
        cachedResponse.setSchedules(schedules);
        // The threshold is stored as the request's getter returns it, not rebuilt like the
        // schedules.
        cachedResponse.setSpeedThreshold(speedAlert.getSpeedThreshold());
        cachedResponse.setIgnitionCycleReport(speedAlert.isIgnitionCycleReport());
        cachedResponse.setInVehicleWarning(speedAlert.isInVehicleWarning());
        return cachedResponse;
    }

    /**
     * Creates a copy of the given Speed Alert status; its schedules are copied one by one.
     *
     * @param speedAlertResponse SpeedAlertResponse
     * @return SpeedAlertResponse
     */
    public static SpeedAlertResponse copy(SpeedAlertResponse speedAlertResponse) {
        // Only the fields set below carry over to the new instance. The source's schedule list is
        // read with size() unguarded, so it must not be null.
        SpeedAlertResponse copyResponse = new SpeedAlertResponse();

        copyResponse.setOnDeviceStatus(speedAlertResponse.isOnDeviceStatus());
        copyResponse.setActivationDateTime(speedAlertResponse.getActivationDateTime());
        copyResponse.setCommand(speedAlertResponse.getCommand());
        copyResponse.setIgnitionCycleReport(speedAlertResponse.isIgnitionCycleReport());
        copyResponse.setInVehicleWarning(speedAlertResponse.isInVehicleWarning());
        copyResponse.setMessage(speedAlertResponse.getMessage());
        copyResponse.setParentalRequestType(speedAlertResponse.getParentalRequestType());
        copyResponse.setServiceRequestId(speedAlertResponse.getServiceRequestId());
        copyResponse.setStatusChangeDateTime(speedAlertResponse.getStatusChangeDateTime());
        copyResponse.setStatus(speedAlertResponse.getStatus());

        List<Schedule> schedules = new ArrayList<>();
        List<Schedule> cachedSchedules = speedAlertResponse.getSchedules();

        for (int i = 0, size = cachedSchedules.size(); i < size; i++) {
            Schedule schedule = new Schedule();
            schedule.setName(cachedSchedules.get(i).getName());
            schedule.setDuration(cachedSchedules.get(i).getDuration());
            schedule.setEnable(cachedSchedules.get(i).isEnable());
            schedule.setEndDateTime(cachedSchedules.get(i).getEndDateTime());
            schedule.setPriority(cachedSchedules.get(i).getPriority());
            schedule.setRrules(cachedSchedules.get(i).getRrules());
            schedule.setStartDateTime(cachedSchedules.get(i).getStartDateTime());
            schedules.add(schedule);
        }

        // The copy gets a new list of new Schedule objects, while the threshold is passed on as
        // its getter returns it.
        copyResponse.setSchedules(schedules);
        copyResponse.setScheduledStartTime(speedAlertResponse.getScheduledStartTime());
        copyResponse.setSpeedThreshold(speedAlertResponse.getSpeedThreshold());
        copyResponse.setServiceType(speedAlertResponse.getServiceType());

        return copyResponse;
    }

    public SpeedAlertResponse() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first so that super(in) in the parcel constructor consumes exactly
        // them before this class reads its own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.scheduledStartTime);
        dest.writeParcelable(this.speedThreshold, flags);
        // The flag is written as byte 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.ignitionCycleReport ? (byte) 1 : (byte) 0);
        // writeTypedList marks a null list, and createTypedArrayList turns that mark back into
        // null, so a null schedule list stays null after the round trip.
        dest.writeTypedList(this.schedules);
    }

    /**
     * Reads in exactly the order writeToParcel writes: superclass fields, start time, threshold,
     * flag byte, schedules.
     */
    protected SpeedAlertResponse(Parcel in) {
        super(in);
        this.scheduledStartTime = in.readString();
        // Passing SpeedThreshold's class loader lets the unparceling find that class.
        this.speedThreshold = in.readParcelable(SpeedThreshold.class.getClassLoader());
        this.ignitionCycleReport = in.readByte() != 0;
        this.schedules = in.createTypedArrayList(Schedule.CREATOR);
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to size typed arrays.
     */
    public static final Creator<SpeedAlertResponse> CREATOR = new Creator<SpeedAlertResponse>() {
        @Override
        public SpeedAlertResponse createFromParcel(Parcel source) {
            return new SpeedAlertResponse(source);
        }

        @Override
        public SpeedAlertResponse[] newArray(int size) {
            return new SpeedAlertResponse[size];
        }
    };
}
