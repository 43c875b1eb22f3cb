/*
 * Pairs a service name with an opt-out flag and parcels both. The name is written as a string and
 * the flag as a byte, and they are read back in that same order.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceOption implements Parcelable {

    private String serviceName;
    private boolean optOut;

    /**
     *
     * @return
     *     The serviceName
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     *
     * @param serviceName
     *     The serviceName
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     *
     * @return
     *     The optOut
     */
    public boolean isOptOut() {
        return optOut;
    }

    /**
     *
     * @param optOut
     *     The optOut
     */
    public void setOptOut(boolean optOut) {
        this.optOut = optOut;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceName);
        // true is written as 1 and false as 0; the parcel constructor reads any nonzero byte as
        // true.
        dest.writeByte(this.optOut ? (byte) 1 : (byte) 0);
    }

    public ServiceOption() {
    }

    /**
     * Reads the name before the flag, mirroring writeToParcel; reordering either side would shift
     * which value each field receives.
     */
    protected ServiceOption(Parcel in) {
        this.serviceName = in.readString();
        this.optOut = in.readByte() != 0;
    }

    /**
     * Android uses this creator when unparceling a ServiceOption or building an array of them.
     */
    public static final Parcelable.Creator<ServiceOption> CREATOR = new Parcelable.Creator<ServiceOption>() {
        @Override
        public ServiceOption createFromParcel(Parcel source) {
            return new ServiceOption(source);
        }

        @Override
        public ServiceOption[] newArray(int size) {
            return new ServiceOption[size];
        }
    };
}
