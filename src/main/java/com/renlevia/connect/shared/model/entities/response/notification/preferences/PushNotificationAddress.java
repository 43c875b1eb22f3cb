/*
 * Parcelable with no fields. writeToParcel writes no bytes and the Parcel constructor reads none,
 * so every instance that passes through a Parcel comes back as a new empty object.
 */
package com.renlevia.connect.shared.model.entities.response.notification.preferences;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Push address of the contact; nothing reads its contents.
 */
public class PushNotificationAddress implements Parcelable {
    public static final Parcelable.Creator<PushNotificationAddress> CREATOR = new Parcelable.Creator<PushNotificationAddress>() {
        @Override
        public PushNotificationAddress createFromParcel(Parcel source) {
            return new PushNotificationAddress(source);
        }

        @Override
        public PushNotificationAddress[] newArray(int size) {
            return new PushNotificationAddress[size];
        }
    };

    public PushNotificationAddress() {
    }

    /**
     * Reads nothing because writeToParcel writes nothing. If a field is added, it must be written
     * there and read here in the same order.
     */
    protected PushNotificationAddress(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
