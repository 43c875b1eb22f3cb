/*
 * Mutable geofence alert request that holds an id, an alert type, a Circle and a Rectangle, a type
 * string, a service request id, a list of Schedules and two boolean flags. Callers fill it through
 * setters after the no-argument constructor, and it moves between Android components as a
 * Parcelable. A Parcel stores values by position and carries no field names. For that reason
 * writeToParcel and the protected Parcel constructor must handle the fields in exactly the same
 * order, and CREATOR hands that constructor to the framework.
 */
package com.renlevia.connect.shared.commons.entities.request.geofence;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.geofence.Circle;

import java.util.List;

public class GeoFenceOptionalSchedule implements Parcelable {

    /**
     * Stays null until setId is called; a null id is written as a null string and read back as
     * null.
     */
    private String id = null;
    private String alertType;
    private Circle circle;
    private String type;
    private String serviceRequestId;
    private Rectangle rectangle;
    private List<Schedule> schedules;
    private boolean inVehicleWarning;
    private boolean onDeviceStatus;

    public GeoFenceOptionalSchedule() {

    }

    public String getServiceRequestId() {
        return serviceRequestId;
    }

    public void setServiceRequestId(String serviceRequestId) {
        this.serviceRequestId = serviceRequestId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRectangle(Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    public String getId() {
        return id;
    }

    public String getAlertType() {
        return alertType;
    }

    public Circle getCircle() {
        return circle;
    }

    public String getType() {
        return type;
    }

    public Rectangle getRectangle() {
        return rectangle;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public boolean isInVehicleWarning() {
        return inVehicleWarning;
    }

    public void setInVehicleWarning(boolean inVehicleWarning) {
        this.inVehicleWarning = inVehicleWarning;
    }

    /**
     * Builds a readable dump in which string fields are wrapped in single quotes, while circle,
     * rectangle and schedules rely on their own toString output.
     */
    @Override
    public String toString() {
        return "GeoFenceOptionalSchedule{" +
                "id='" + id + '\'' +
                ", alertType='" + alertType + '\'' +
                ", circle=" + circle +
                ", type='" + type + '\'' +
                ", serviceRequestId='" + serviceRequestId + '\'' +
                ", rectangle=" + rectangle +
                ", schedules=" + schedules +
                '}';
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
        // This sequence is the wire format: id, alertType, circle, type, rectangle, schedules, the
        // two flags, and serviceRequestId last. The Parcel constructor reads in the same sequence,
        // so adding or moving a field means changing both methods together.
        dest.writeString(this.id);
        dest.writeString(this.alertType);
        dest.writeParcelable(this.circle, flags);
        dest.writeString(this.type);
        dest.writeParcelable(this.rectangle, flags);
        // For a null list, writeTypedList writes a length of -1, which createTypedArrayList turns
        // back into null, so unset schedules stay null rather than becoming empty.
        dest.writeTypedList(this.schedules);
        // Each boolean takes one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.inVehicleWarning ? (byte) 1 : (byte) 0);
        dest.writeByte(this.onDeviceStatus ? (byte) 1 : (byte) 0);
        dest.writeString(this.serviceRequestId);
    }

    protected GeoFenceOptionalSchedule(Parcel in) {
        this.id = in.readString();
        this.alertType = in.readString();
        this.circle = in.readParcelable(Circle.class.getClassLoader());
        this.type = in.readString();
        this.rectangle = in.readParcelable(Rectangle.class.getClassLoader());
        this.schedules = in.createTypedArrayList(Schedule.CREATOR);
        this.inVehicleWarning = in.readByte() != 0;
        this.onDeviceStatus = in.readByte() != 0;
        this.serviceRequestId = in.readString();
    }

    public static final Parcelable.Creator<GeoFenceOptionalSchedule> CREATOR = new Parcelable.Creator<GeoFenceOptionalSchedule>() {
        @Override
        public GeoFenceOptionalSchedule createFromParcel(Parcel source) {
            return new GeoFenceOptionalSchedule(source);
        }

        @Override
        public GeoFenceOptionalSchedule[] newArray(int size) {
            return new GeoFenceOptionalSchedule[size];
        }
    };
}
