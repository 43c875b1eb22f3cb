/*
 * Wraps a single Schedule so it can pass between Android components as a Parcelable. Callers build
 * it with the no-argument constructor and setSchedule. writeToParcel writes the schedule, and
 * CREATOR rebuilds the object through the private Parcel constructor, which reads it back with the
 * Schedule class loader.
 */
package com.renlevia.connect.shared.commons.entities.request.geofence;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.Schedule;

public class ActivateGeoFenceScheduledPreference implements Parcelable {

    private Schedule schedule;

    public ActivateGeoFenceScheduledPreference() {
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.schedule, flags);
    }

    private ActivateGeoFenceScheduledPreference(Parcel in) {
        // If no schedule was set, writeParcelable stored a null marker, so this read yields null
        // again and an unset instance survives the round trip unchanged.
        this.schedule = in.readParcelable(Schedule.class.getClassLoader());
    }

    public static final Parcelable.Creator<ActivateGeoFenceScheduledPreference> CREATOR = new Parcelable.Creator<ActivateGeoFenceScheduledPreference>() {
        @Override
        public ActivateGeoFenceScheduledPreference createFromParcel(Parcel source) {
            return new ActivateGeoFenceScheduledPreference(source);
        }

        @Override
        public ActivateGeoFenceScheduledPreference[] newArray(int size) {
            return new ActivateGeoFenceScheduledPreference[size];
        }
    };
}
