/*
 * Parcelable schedule made of a name, start and end date-times and a duration kept as strings, an
 * int priority, an enabled flag and an array of Rrules. writeToParcel writes these in declaration
 * order, and the Parcel constructor reached through CREATOR reads them back in that order. Nested
 * Rrules elements are rebuilt through Rrules.CREATOR. Nothing here parses the date-time or
 * duration strings; they are stored as given.
 */
package com.renlevia.connect.shared.commons.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Schedule of a curfew, geofence or speed alert.
 */
public class Schedule implements Parcelable {
    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel source) {
            return new Schedule(source);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };
    private String name;
    private String startDateTime;
    private String endDateTime;
    private String duration;
    /**
     * Primitive int, so an unset priority reads as 0.
     */
    private int priority;
    private boolean enable;
    private Rrules[] rrules;

    public Schedule() {
    }

    protected Schedule(Parcel in) {
        this.name = in.readString();
        this.startDateTime = in.readString();
        this.endDateTime = in.readString();
        this.duration = in.readString();
        this.priority = in.readInt();
        // The flag travels as a single byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        this.enable = in.readByte() != 0;
        // createTypedArray pairs with writeTypedArray, which stores the array length before the
        // elements. Each element is rebuilt with Rrules.CREATOR, and a null array written there
        // reads back as null.
        this.rrules = in.createTypedArray(Rrules.CREATOR);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Rrules[] getRrules() {
        return rrules;
    }

    public void setRrules(Rrules[] rrules) {
        this.rrules = rrules;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.startDateTime);
        dest.writeString(this.endDateTime);
        dest.writeString(this.duration);
        dest.writeInt(this.priority);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        // Must stay last to match the read order; writeTypedArray passes the flags on to each
        // element's writeToParcel.
        dest.writeTypedArray(this.rrules, flags);
    }
}
