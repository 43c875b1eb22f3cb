/*
 * Parcelable wrapper around one string. writeToParcel writes that string and the Parcel
 * constructor reached through CREATOR reads it back, so a round trip keeps the id.
 */
package com.renlevia.connect.shared.commons.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer to a remote service request: the id the service status is then polled with.
 */
public class RemoteServiceResponse implements Parcelable {
    public static final Parcelable.Creator<RemoteServiceResponse> CREATOR = new Parcelable.Creator<RemoteServiceResponse>() {
        @Override
        public RemoteServiceResponse createFromParcel(Parcel source) {
            return new RemoteServiceResponse(source);
        }

        @Override
        public RemoteServiceResponse[] newArray(int size) {
            return new RemoteServiceResponse[size];
        }
    };
    /**
     * Stays null until it is set or read from a parcel. A null id still round-trips, because
     * writeString and readString both carry null.
     */
    private String serviceRequestId;

    public RemoteServiceResponse() {
    }

    protected RemoteServiceResponse(Parcel in) {
        this.serviceRequestId = in.readString();
    }

    public String getServiceRequestId() {
        return serviceRequestId;
    }

    public void setServiceRequestId(String serviceRequestId) {
        this.serviceRequestId = serviceRequestId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceRequestId);
    }
}
