/*
 * Carries a speed-alert report (when it was produced, the threshold it used and the incidents
 * recorded) in a form that can pass through a Parcel. The Parcel constructor reads exactly what
 * writeToParcel writes, in the same order: string, threshold, incident list. Both methods must
 * therefore change together.
 */
package com.renlevia.connect.shared.model.entities.response.speedalert;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedThreshold;

import java.util.List;

/**
 * To use this class as a Parcelable object
 */
public class SpeedAlertReportsResponse implements Parcelable {


    public static final Parcelable.Creator<SpeedAlertReportsResponse> CREATOR = new Parcelable.Creator<SpeedAlertReportsResponse>() {
        @Override
        public SpeedAlertReportsResponse createFromParcel(Parcel source) {
            return new SpeedAlertReportsResponse(source);
        }

        @Override
        public SpeedAlertReportsResponse[] newArray(int size) {
            return new SpeedAlertReportsResponse[size];
        }
    };
    private String reportDateTime;
    private SpeedThreshold speedThreshold;
    /**
     * Stays null until it is set or read from a Parcel. getIncidents returns this list itself, so
     * callers share it and can change it.
     */
    private List<Incident> incidents = null;

    public SpeedAlertReportsResponse() {
    }

    protected SpeedAlertReportsResponse(Parcel in) {
        this.reportDateTime = in.readString();
        // writeParcelable stores the class name before the contents, so a class loader is needed
        // to rebuild the SpeedThreshold; a null threshold that was written reads back as null.
        this.speedThreshold = in.readParcelable(SpeedThreshold.class.getClassLoader());
        this.incidents = in.createTypedArrayList(Incident.CREATOR);
    }

    public String getReportDateTime() {
        return reportDateTime;
    }

    public void setReportDateTime(String reportDateTime) {
        this.reportDateTime = reportDateTime;
    }

    public SpeedThreshold getSpeedThreshold() {
        return speedThreshold;
    }

    public void setSpeedThreshold(SpeedThreshold speedThreshold) {
        this.speedThreshold = speedThreshold;
    }

    public List<Incident> getIncidents() {
        return incidents;
    }

    public void setIncidents(List<Incident> incidents) {
        this.incidents = incidents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reportDateTime);
        dest.writeParcelable(this.speedThreshold, flags);
        dest.writeTypedList(this.incidents);
    }
}
