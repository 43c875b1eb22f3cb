/*
 * Describes one folder and channel pairing with a count and the destinations in it, and is
 * Parcelable so it can be handed between components. folderId and channelName are fixed at
 * construction, while channelId, count and the destination list can be replaced later; parcel
 * writes and reads follow one field order.
 */
package com.renlevia.infiniti.connect.model.entities.response.channels;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;

import java.util.ArrayList;
import java.util.List;

public class ManageFolderModel implements Parcelable {
    public static final Creator<ManageFolderModel> CREATOR = new Creator<ManageFolderModel>() {
        @Override
        public ManageFolderModel createFromParcel(Parcel source) {
            return new ManageFolderModel(source);
        }

        @Override
        public ManageFolderModel[] newArray(int size) {
            return new ManageFolderModel[size];
        }
    };
    private final String folderId;
    private final String channelName;
    private String channelId;
    /**
     * Stored independently of folderDestinationList; nothing here keeps it equal to the list size,
     * so a model built with count 3 still has an empty list until one is set.
     */
    private int count;
    private List<DestinationResponse> folderDestinationList = new ArrayList<>();

    protected ManageFolderModel(Parcel in) {
        this.folderId = in.readString();
        this.channelName = in.readString();
        this.channelId = in.readString();
        this.count = in.readInt();
        // Replaces the empty default; if a null list was written, createTypedArrayList returns
        // null, so the list may be null after unparceling.
        this.folderDestinationList = in.createTypedArrayList(DestinationResponse.CREATOR);
    }

    public ManageFolderModel(String folderId, String channelName, String channelId, int count) {
        this.folderId = folderId;
        this.channelName = channelName;
        this.channelId = channelId;
        this.count = count;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setChannelId(final String channelId) {
        this.channelId = channelId;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this model.
     */
    public List<DestinationResponse> getFolderDestinationList() {
        return folderDestinationList;
    }

    public void setFolderDestinationList(List<DestinationResponse> folderDestinationList) {
        this.folderDestinationList = folderDestinationList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.folderId);
        dest.writeString(this.channelName);
        dest.writeString(this.channelId);
        dest.writeInt(this.count);
        dest.writeTypedList(this.folderDestinationList);
    }
}
