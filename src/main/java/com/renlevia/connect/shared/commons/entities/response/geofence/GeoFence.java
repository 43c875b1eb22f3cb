/*
 * Models a geofence alert as a service status response carrying an id, alert type, circle, type
 * and schedule list. getGeoFence applies a GeoFenceOptionalSchedule request to the geofence that
 * the current vehicle returns for an id, or to a new one, and copy builds a separate geofence from
 * an existing one. Both rebuild each Schedule field by field so the result owns its own list.
 * Parceling writes the superclass state, then the five own fields in a fixed order that the parcel
 * constructor reads back identically. toString mixes own fields with inherited status values for
 * logging.
 */
package com.renlevia.connect.shared.commons.entities.response.geofence;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.request.geofence.GeoFenceOptionalSchedule;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse;
import com.renlevia.connect.shared.commons.util.SXMAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * GeoFence object
 *
 */
public class GeoFence extends ServiceStatusResponse implements Parcelable {

    /**
     * Separate from the inherited service request id: getGeoFence sets this from the request's id
     * but sets the request id only for a new geofence, using the geoFenceId argument.
     */
    private String id;
    private String alertType;
    private Circle circle;
    private String type;
    /**
     * Stays null until set; copy and any code calling size() on it need a list to have been set
     * first.
     */
    private List<Schedule> schedules = null;


    /**
     * Default constructor for a geofence
     */
    public GeoFence() {
    }

    /**
     * Sets the alert type of the geofence
     */
    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    /**
     * Sets the geofence circle
     */
    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    /**
     * Sets the geofence type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sets a given id to a geofence
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the id of the geofence
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the alert type of the geofence
     */
    public String getAlertType() {
        return alertType;
    }

    /**
     * Returns the geofence location
     */
    public Circle getCircle() {
        return circle;
    }

    /**
     * Returns the geofence type
     */
    public String getType() {
        return type;
    }

    /**
     * Returns a list of geofence schedules
     */
    public List<Schedule> getSchedules() {
        return schedules;
    }

    /**
     * Set geofence schedules
     */
    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    @Override
    public String toString() {
        // The schedules appear through the list's own toString, so the output depends on how
        // Schedule formats itself.
        return "GeoFence{" +
                "id='" + id + '\'' +
                ", alertType='" + alertType + '\'' +
                ", circle=" + circle +
                ", type='" + type + '\'' +
                ", status='" + getStatus() + '\'' +
                ", serviceType='" + getServiceType() + '\'' +
                ", schedules=" + schedules +
                ", serviceRequestId='" + getServiceRequestId() + '\'' +
                '}';
    }

    /**
     * Returns a GeoFence object from a {@link GeoFenceOptionalSchedule} reference
     *
     * @return A new or a cached {@link GeoFence} object
     */
    public static GeoFence getGeoFence(GeoFenceOptionalSchedule geoFenceOptionalSchedule, String geoFenceId) {
        // When the vehicle already holds a geofence under this id, that returned object is updated
        // in place and keeps its request id; otherwise a new geofence takes geoFenceId as its
        // request id.
        GeoFence geoFence = SXMAccount.getInstance().getCurrentVehicle().getGeoFenceAlert(geoFenceId);

        if (geoFence == null) {
            geoFence = new GeoFence();
            geoFence.setServiceRequestId(geoFenceId);
        }

        // These four values from the request overwrite any cached ones; the circle is stored as
        // the object the request returns, not a copy of it.
        geoFence.setOnDeviceStatus(geoFenceOptionalSchedule.isOnDeviceStatus());
        geoFence.setAlertType(geoFenceOptionalSchedule.getAlertType());
        geoFence.setType(geoFenceOptionalSchedule.getType());
        geoFence.setCircle(geoFenceOptionalSchedule.getCircle());

        List<Schedule> schedules = new ArrayList<>();
        List<Schedule> geoFenceSchedules = geoFenceOptionalSchedule.getSchedules();
        // The request must supply a non-null schedule list; an empty one leaves the geofence with
        // an empty list.
        int geoFenceSchedulesLength = geoFenceSchedules.size();

        // Each request schedule yields one new Schedule carrying the same seven values, so three
        // inputs give three new objects in the same order.
        for (int i = 0; i < geoFenceSchedulesLength; i++) {
            Schedule schedule = new Schedule();
            schedule.setName(geoFenceSchedules.get(i).getName());
            schedule.setDuration(geoFenceSchedules.get(i).getDuration());
            schedule.setEnable(geoFenceSchedules.get(i).isEnable());
            schedule.setEndDateTime(geoFenceSchedules.get(i).getEndDateTime());
            schedule.setPriority(geoFenceSchedules.get(i).getPriority());
            schedule.setRrules(geoFenceSchedules.get(i).getRrules());
            schedule.setStartDateTime(geoFenceSchedules.get(i).getStartDateTime());
            schedules.add(schedule);
        }

        geoFence.setSchedules(schedules);
        // The id is set last and always comes from the request, even for a cached geofence.
        geoFence.setId(geoFenceOptionalSchedule.getId());

        return geoFence;
    }

    /**
     * Returns a copy of a given {@link GeoFence} object
     */
    public static GeoFence copy(GeoFence other) {

        GeoFence geoFence = new GeoFence();
        geoFence.setAlertType(other.getAlertType());
        geoFence.setOnDeviceStatus(other.isOnDeviceStatus());
        geoFence.setActivationDateTime(other.getActivationDateTime());
        // The copy gets the same Circle instance as the source, so changing that circle through
        // one geofence shows through the other.
        geoFence.setCircle(other.getCircle());
        geoFence.setCommand(other.getCommand());
        geoFence.setId(other.getId());
        geoFence.setInVehicleWarning(other.isInVehicleWarning());
        geoFence.setParentalRequestType(other.getParentalRequestType());

        List<Schedule> schedules = new ArrayList<>();
        List<Schedule> otherSchedules = other.getSchedules();
        // The source must have a non-null schedule list, since a geofence whose schedules were
        // never set would stop the copy here.
        int schedulesLength = otherSchedules.size();

        for (int i = 0; i < schedulesLength; i++) {
            Schedule schedule = new Schedule();
            schedule.setName(otherSchedules.get(i).getName());
            schedule.setDuration(otherSchedules.get(i).getDuration());
            schedule.setEnable(otherSchedules.get(i).isEnable());
            schedule.setEndDateTime(otherSchedules.get(i).getEndDateTime());
            schedule.setPriority(otherSchedules.get(i).getPriority());
            schedule.setRrules(otherSchedules.get(i).getRrules());
            schedule.setStartDateTime(otherSchedules.get(i).getStartDateTime());
            schedules.add(schedule);
        }

        geoFence.setSchedules(schedules);
        geoFence.setServiceRequestId(other.getServiceRequestId());
        geoFence.setServiceType(other.getServiceType());
        geoFence.setStatus(other.getStatus());
        geoFence.setStatusChangeDateTime(other.getStatusChangeDateTime());
        // After this step every inherited status value and own field has been carried over, with
        // only the schedule list rebuilt as new objects.
        geoFence.setType(other.getType());

        return geoFence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is superclass state, id, alert type, circle, type, schedules; the parcel
        // constructor must read in this exact order or later fields get the wrong values.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.alertType);
        dest.writeParcelable(this.circle, flags);
        dest.writeString(this.type);
        dest.writeTypedList(this.schedules);
    }

    protected GeoFence(Parcel in) {
        super(in);
        this.id = in.readString();
        this.alertType = in.readString();
        // The circle is read with Circle's own class loader so the parcel can rebuild that type.
        this.circle = in.readParcelable(Circle.class.getClassLoader());
        this.type = in.readString();
        // Read last because writeTypedList wrote it last; a null list written earlier returns as
        // null here.
        this.schedules = in.createTypedArrayList(Schedule.CREATOR);
    }

    public static final Parcelable.Creator<GeoFence> CREATOR = new Parcelable.Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel source) {
            return new GeoFence(source);
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };
}
