/*
 * Event that carries a single integer destination type and can cross Android boundaries as a
 * Parcelable. The object is written by writeToParcel and rebuilt through CREATOR, which calls the
 * Parcel constructor. Because only one int is stored, the write and the read stay in step only
 * while both handle exactly that one field.
 */
package com.renlevia.infiniti.connect.model.events;

import android.os.Parcel;
import android.os.Parcelable;

public class DestinationsUpdatedEvent implements Parcelable {
    private final int destinationType;

    public DestinationsUpdatedEvent(int destinationType) {
        this.destinationType = destinationType;
    }

    public int getDestinationType() {
        return destinationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.destinationType);
    }

    /**
     * Reads the int in the position writeToParcel wrote it, so the field can stay final.
     */
    protected DestinationsUpdatedEvent(Parcel in) {
        this.destinationType = in.readInt();
    }

    /**
     * Android looks for this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<DestinationsUpdatedEvent> CREATOR = new Parcelable.Creator<DestinationsUpdatedEvent>() {
        @Override
        public DestinationsUpdatedEvent createFromParcel(Parcel source) {
            return new DestinationsUpdatedEvent(source);
        }

        @Override
        public DestinationsUpdatedEvent[] newArray(int size) {
            return new DestinationsUpdatedEvent[size];
        }
    };
}
