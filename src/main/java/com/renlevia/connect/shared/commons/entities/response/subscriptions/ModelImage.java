/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reached
 * through CREATOR reads nothing. A ModelImage always comes back from a parcel as an empty object.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Image of the vehicle model; nothing reads its contents.
 */
public class ModelImage implements Parcelable {
    public static final Parcelable.Creator<ModelImage> CREATOR = new Parcelable.Creator<ModelImage>() {
        @Override
        public ModelImage createFromParcel(Parcel source) {
            return new ModelImage(source);
        }

        @Override
        public ModelImage[] newArray(int size) {
            return new ModelImage[size];
        }
    };

    public ModelImage() {
    }

    protected ModelImage(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Anything written here later must be read back in the Parcel constructor in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
