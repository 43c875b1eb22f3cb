/*
 * Parcelable pair of a report url and a date string; getDate also fulfils DateComparatorInterface.
 * Writing and reading both keep the order url, then date.
 */
package com.renlevia.connect.shared.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Vehicle health report: the URL of its document and its date (the report list sorts by it).
 */
public class VHRResponse implements Parcelable, DateComparatorInterface {
    public static final Parcelable.Creator<VHRResponse> CREATOR = new Parcelable.Creator<VHRResponse>() {
        @Override
        public VHRResponse createFromParcel(Parcel source) {
            return new VHRResponse(source);
        }

        @Override
        public VHRResponse[] newArray(int size) {
            return new VHRResponse[size];
        }
    };
    private String url;
    private String date;

    public VHRResponse() {
    }

    protected VHRResponse(Parcel in) {
        this.url = in.readString();
        this.date = in.readString();
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the date as the raw string held, unparsed; any comparison through
     * DateComparatorInterface works from this text.
     */
    @Override
    public String getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor's order. Both members are strings, so a swap would not
        // fail; it would exchange url and date without any error.
        dest.writeString(this.url);
        dest.writeString(this.date);
    }
}
