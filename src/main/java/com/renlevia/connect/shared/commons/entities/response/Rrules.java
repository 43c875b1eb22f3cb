/*
 * Holds an array of day strings and a frequency string, and packs them into an Android Parcel. The
 * array goes first and the frequency second, and the Parcel constructor reads them back in that
 * same order.
 */
package com.renlevia.connect.shared.commons.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

public class Rrules implements Parcelable {
    public static final Parcelable.Creator<Rrules> CREATOR = new Parcelable.Creator<Rrules>() {
        @Override
        public Rrules createFromParcel(Parcel source) {
            return new Rrules(source);
        }

        @Override
        public Rrules[] newArray(int size) {
            return new Rrules[size];
        }
    };
    private String[] byday;
    private String freq;

    public Rrules() {
    }

    public void setByday(String[] byday) {
        // Keeps the caller's array itself, so later edits to that array change this object.
        this.byday = byday;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public String[] getByday() {
        return byday;
    }

    public String getFreq() {
        return freq;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null array is written as a -1 length and createStringArray turns that back into null,
        // so null and empty arrays stay distinct.
        dest.writeStringArray(this.byday);
        dest.writeString(this.freq);
    }

    protected Rrules(Parcel in) {
        this.byday = in.createStringArray();
        this.freq = in.readString();
    }
}
