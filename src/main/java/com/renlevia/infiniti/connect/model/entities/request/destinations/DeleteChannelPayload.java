/*
 * Carries the channel content type and the folder and channel identifiers and names for a channel
 * removal request, and lets them travel between Android components as a Parcelable. The fields are
 * written to the parcel in one fixed order and read back in that same order by the protected
 * constructor, which CREATOR calls to rebuild instances.
 */
package com.renlevia.infiniti.connect.model.entities.request.destinations;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class represents  channel request payload.
 */
public class DeleteChannelPayload implements Parcelable {
    public static final Creator<DeleteChannelPayload> CREATOR = new Creator<DeleteChannelPayload>() {
        @Override
        public DeleteChannelPayload createFromParcel(Parcel source) {
            return new DeleteChannelPayload(source);
        }

        @Override
        public DeleteChannelPayload[] newArray(int size) {
            return new DeleteChannelPayload[size];
        }
    };
    /**
     * Defaults to the same value as URLConstants.QUERY_VALUE_CHANNEL_CONTENT_TYPE; the parcel
     * constructor overwrites it, so a null written out comes back as null rather than this
     * default.
     */
    private String channelContentType = "DESTINATIONS";
    private String folderId;
    private String channelId;
    private String folderName;
    private String channelName;

    public DeleteChannelPayload() {
    }

    protected DeleteChannelPayload(Parcel in) {
        this.channelContentType = in.readString();
        this.folderId = in.readString();
        this.channelId = in.readString();
        this.folderName = in.readString();
        this.channelName = in.readString();
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getChannelContentType() {
        return channelContentType;
    }

    public void setChannelContentType(String channelContentType) {
        this.channelContentType = channelContentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five writes must stay in the order the parcel constructor reads them; swapping the
        // first two, for example, would put the folder id into channelContentType.
        dest.writeString(this.channelContentType);
        dest.writeString(this.folderId);
        dest.writeString(this.channelId);
        dest.writeString(this.folderName);
        dest.writeString(this.channelName);
    }
}
