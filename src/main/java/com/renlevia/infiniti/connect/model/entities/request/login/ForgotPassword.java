/*
 * Carries a forgotten-password user id and brand, so they can be passed between components as a
 * Parcelable; values go in through the setters, and no getters exist.
 */
package com.renlevia.infiniti.connect.model.entities.request.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user id (e-mail) and brand of a forgotten-password request, wrapped by ForgotPasswordPayload.
 */
public class ForgotPassword implements Parcelable {
    /**
     * Rebuilds instances from a parcel through the protected constructor; newArray only allocates
     * an empty array.
     */
    public static final Creator<ForgotPassword> CREATOR = new Creator<ForgotPassword>() {
        @Override
        public ForgotPassword createFromParcel(Parcel source) {
            return new ForgotPassword(source);
        }

        @Override
        public ForgotPassword[] newArray(int size) {
            return new ForgotPassword[size];
        }
    };
    private String userid;
    private String brand;

    public ForgotPassword() {
    }

    /**
     * Reads userid and then brand, the order writeToParcel writes them; reordering either side
     * alone swaps the two values.
     */
    protected ForgotPassword(Parcel in) {
        this.userid = in.readString();
        this.brand = in.readString();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userid);
        dest.writeString(this.brand);
    }
}
