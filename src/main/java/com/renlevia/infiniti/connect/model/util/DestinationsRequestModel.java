/*
 * Immutable pair of a folder id and a channel id that travels between Android components as a
 * Parcelable; its field constructor is package-private, so only this package builds one directly.
 */
package com.renlevia.infiniti.connect.model.util;

import android.os.Parcel;
import android.os.Parcelable;

public class DestinationsRequestModel implements Parcelable {

    private final String folderId;
    private final String channelId;

    DestinationsRequestModel(String folderId, String channelId) {
        this.folderId = folderId;
        this.channelId = channelId;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, folderId then
        // channelId; swapping either side swaps the ids on the receiving end.
        dest.writeString(this.folderId);
        dest.writeString(this.channelId);
    }

    protected DestinationsRequestModel(Parcel in) {
        this.folderId = in.readString();
        this.channelId = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<DestinationsRequestModel> CREATOR = new Parcelable.Creator<DestinationsRequestModel>() {
        @Override
        public DestinationsRequestModel createFromParcel(Parcel source) {
            return new DestinationsRequestModel(source);
        }

        @Override
        public DestinationsRequestModel[] newArray(int size) {
            return new DestinationsRequestModel[size];
        }
    };
}
