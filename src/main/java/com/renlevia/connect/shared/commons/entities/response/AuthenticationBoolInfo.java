/*
 * Carries one boolean saying whether a PIN is configured, and lets it be packed into and rebuilt
 * from an Android Parcel. The flag travels as a single byte, 1 for true and 0 for false, and the
 * Parcel constructor turns any non-zero byte back into true.
 */
package com.renlevia.connect.shared.commons.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthenticationBoolInfo implements Parcelable {
    /**
     * The platform uses this to rebuild instances from a Parcel; newArray only sizes the array and
     * leaves every slot null.
     */
    public static final Parcelable.Creator<AuthenticationBoolInfo> CREATOR =
            new Parcelable.Creator<AuthenticationBoolInfo>() {
        @Override
        public AuthenticationBoolInfo createFromParcel(Parcel source) {
            return new AuthenticationBoolInfo(source);
        }

        @Override
        public AuthenticationBoolInfo[] newArray(int size) {
            return new AuthenticationBoolInfo[size];
        }
    };
    private boolean pinConfigured;

    public boolean isPinConfigured() {
        return pinConfigured;
    }

    public void setPinConfigured(boolean pinConfigured) {
        this.pinConfigured = pinConfigured;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.pinConfigured ? (byte) 1 : (byte) 0);
    }

    public AuthenticationBoolInfo() {
    }

    protected AuthenticationBoolInfo(Parcel in) {
        this.pinConfigured = in.readByte() != 0;
    }
}
