/*
 * Mutable holder for one optional account source string that can be passed through an Android
 * Parcel via its creator.
 */
package com.renlevia.connect.shared.model.entities.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomAttributes implements Parcelable {

    private String accountSource;

    public String getAccountSource() {
        return accountSource;
    }

    public void setAccountSource(String accountSource) {
        this.accountSource = accountSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    // The single string written here must match the single read in the Parcel constructor.
    dest.writeString(this.accountSource);
    }

    /**
     * Leaves accountSource null until the setter is called.
     */
    public CustomAttributes() {
    }

    protected CustomAttributes(Parcel in) {
    this.accountSource = in.readString();
    }

    public static final Parcelable.Creator<CustomAttributes> CREATOR = new Parcelable.Creator<CustomAttributes>() {
        @Override
        public CustomAttributes createFromParcel(Parcel source) {
            return new CustomAttributes(source);
        }

        @Override
        public CustomAttributes[] newArray(int size) {
            return new CustomAttributes[size];
        }
    };
}
