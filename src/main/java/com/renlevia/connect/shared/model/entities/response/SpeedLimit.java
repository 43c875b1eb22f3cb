/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so each unparceled copy is a new empty object. Both sides must stay empty together,
 * because a field added to one side alone would shift every later read from the same parcel.
 */
package com.renlevia.connect.shared.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Speed limit of a breach; nothing reads its contents.
 */
public class SpeedLimit implements Parcelable {
    public static final Parcelable.Creator<SpeedLimit> CREATOR = new Parcelable.Creator<SpeedLimit>() {
        @Override
        public SpeedLimit createFromParcel(Parcel source) {
            return new SpeedLimit(source);
        }

        @Override
        public SpeedLimit[] newArray(int size) {
            return new SpeedLimit[size];
        }
    };

    public SpeedLimit() {
    }

    protected SpeedLimit(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
