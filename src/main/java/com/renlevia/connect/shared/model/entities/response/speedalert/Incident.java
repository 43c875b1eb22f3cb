/*
 * Parcelable with no fields. Parcelling writes and reads nothing, so each Incident comes back from
 * a Parcel as a new empty instance.
 */
package com.renlevia.connect.shared.model.entities.response.speedalert;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Speed alert incident; nothing reads its contents.
 */
public class Incident implements Parcelable {
    public static final Parcelable.Creator<Incident> CREATOR = new Parcelable.Creator<Incident>() {
        @Override
        public Incident createFromParcel(Parcel source) {
            return new Incident(source);
        }

        @Override
        public Incident[] newArray(int size) {
            return new Incident[size];
        }
    };

    public Incident() {
    }

    /**
     * Reads nothing, matching the empty writeToParcel; the two must change together if a field is
     * added.
     */
    protected Incident(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
