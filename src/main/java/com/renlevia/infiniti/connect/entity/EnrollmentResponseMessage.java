/*
 * An immutable holder of three strings that can be passed between components as a Parcelable. The
 * Parcel constructor reads the strings back in the same order writeToParcel writes them: title,
 * message, number.
 */
package com.renlevia.infiniti.connect.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of an account enrolment (title, message and a phone number to call), handed to the
 * sign-in screen to be shown there.
 */
public class EnrollmentResponseMessage implements Parcelable {
    /**
     * Parcelable requires this CREATOR to rebuild instances; newArray only allocates the array.
     */
    public static final Creator<EnrollmentResponseMessage> CREATOR = new Creator<EnrollmentResponseMessage>() {
        @Override
        public EnrollmentResponseMessage createFromParcel(Parcel source) {
            return new EnrollmentResponseMessage(source);
        }

        @Override
        public EnrollmentResponseMessage[] newArray(int size) {
            return new EnrollmentResponseMessage[size];
        }
    };
    private final String title;
    private final String message;
    private final String number;

    public EnrollmentResponseMessage(String title, String message, String number) {
        this.title = title;
        this.message = message;
        this.number = number;
    }

    /**
     * The read order must match writeToParcel; reordering either side would silently swap the
     * fields.
     */
    protected EnrollmentResponseMessage(Parcel in) {
        this.title = in.readString();
        this.message = in.readString();
        this.number = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so null fields come back as null.
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.number);
    }
}
