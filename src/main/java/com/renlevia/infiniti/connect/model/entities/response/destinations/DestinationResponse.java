/*
 * Extends POIAddress with the folder and channel a place is filed under and an int requestStatus,
 * and writes these to a parcel after the parent's own fields.
 */
package com.renlevia.infiniti.connect.model.entities.response.destinations;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;

/**
 * A saved place as listed by the destinations request, with the folder and channel it is filed
 * under. requestStatus is the row state the lists show while a request on it runs.
 */
public class DestinationResponse extends POIAddress {
    /**
     * Declared here so a parcel holding this subclass rebuilds a DestinationResponse with its
     * folder fields, not a bare POIAddress.
     */
    public static final Parcelable.Creator<DestinationResponse> CREATOR = new Parcelable.Creator<DestinationResponse>() {
        @Override
        public DestinationResponse createFromParcel(Parcel source) {
            return new DestinationResponse(source);
        }

        @Override
        public DestinationResponse[] newArray(int size) {
            return new DestinationResponse[size];
        }
    };
    private String folderId;
    private String folderName;
    private String channelId;
    private String channelName;
    private int requestStatus;

    public DestinationResponse() {
    }

    /**
     * super(in) must run first: the parent's fields come first in the parcel, so the reads below
     * start where the parent's reads stopped.
     */
    protected DestinationResponse(Parcel in) {
        super(in);
        this.folderId = in.readString();
        this.folderName = in.readString();
        this.channelId = in.readString();
        this.channelName = in.readString();
        // requestStatus is parcelled too, so a value set through setRequestStatus is kept when the
        // object is passed on.
        this.requestStatus = in.readInt();
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    /**
     * Only requestStatus has a setter; the folder and channel fields keep the values they were
     * built or parcelled with.
     */
    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the parent's fields first, then these five fields in the order the parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.folderId);
        dest.writeString(this.folderName);
        dest.writeString(this.channelId);
        dest.writeString(this.channelName);
        dest.writeInt(this.requestStatus);
    }
}
