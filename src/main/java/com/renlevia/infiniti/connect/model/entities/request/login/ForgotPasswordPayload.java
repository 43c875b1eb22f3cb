/*
 * Wraps a single ForgotPassword object so it can be passed through a Parcel, leaving the nested
 * object's contents to ForgotPassword's own Parcelable code.
 */
package com.renlevia.infiniti.connect.model.entities.request.login;

import android.os.Parcel;
import android.os.Parcelable;

public class ForgotPasswordPayload implements Parcelable {
    public static final Creator<ForgotPasswordPayload> CREATOR = new Creator<ForgotPasswordPayload>() {
        @Override
        public ForgotPasswordPayload createFromParcel(Parcel source) {
            return new ForgotPasswordPayload(source);
        }

        @Override
        public ForgotPasswordPayload[] newArray(int size) {
            return new ForgotPasswordPayload[size];
        }
    };
    private ForgotPassword forgotpassword;

    public ForgotPassword getForgotpassword() {
        return forgotpassword;
    }

    public void setForgotpassword(ForgotPassword forgotpassword) {
        this.forgotpassword = forgotpassword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested object together with its class name so the read side can rebuild it; a
        // null field is written as null and restored as null.
        dest.writeParcelable(this.forgotpassword, flags);
    }

    public ForgotPasswordPayload() {
    }

    protected ForgotPasswordPayload(Parcel in) {
        // The ForgotPassword class loader is passed so the nested type can be found when
        // unparceling.
        this.forgotpassword = in.readParcelable(ForgotPassword.class.getClassLoader());
    }
}
