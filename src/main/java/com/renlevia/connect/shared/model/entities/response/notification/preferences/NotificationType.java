/*
 * Parcelable pair of a notification category and an opt-in flag. The category cannot change after
 * construction because it has no setter, while setOptIn can toggle the flag. The copy constructor
 * copies both fields, so a caller can flip the flag on a copy and leave the original as it was.
 */
package com.renlevia.connect.shared.model.entities.response.notification.preferences;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opt-in of one notification category.
 */
public class NotificationType implements Parcelable {
    public static final Parcelable.Creator<NotificationType> CREATOR = new Parcelable.Creator<NotificationType>() {
        @Override
        public NotificationType createFromParcel(Parcel source) {
            return new NotificationType(source);
        }

        @Override
        public NotificationType[] newArray(int size) {
            return new NotificationType[size];
        }
    };
    private String category;
    private boolean optIn;

    public NotificationType() {
    }

    /**
     * Strings are immutable, so after this copy the two instances share nothing that either one
     * can change.
     */
    public NotificationType(NotificationType notificationType) {
        this.category = notificationType.category;
        this.optIn = notificationType.optIn;
    }

    protected NotificationType(Parcel in) {
        this.category = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.optIn = in.readByte() != 0;
    }

    public String getCategory() {
        return category;
    }

    public boolean isOptIn() {
        return optIn;
    }

    public void setOptIn(boolean optIn) {
        this.optIn = optIn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The category string goes first and the flag byte second. The Parcel constructor reads
        // them in exactly this order, so both sides must change together.
        dest.writeString(this.category);
        dest.writeByte(this.optIn ? (byte) 1 : (byte) 0);
    }
}
