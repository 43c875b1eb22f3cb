/*
 * Groups a folder id, a channel id and a folder name with the destinations recently saved into
 * that folder, and supports Parcel round trips via CREATOR. The public constructor sets the three
 * identifiers and leaves an empty, mutable destination list that callers fill or replace.
 */
package com.renlevia.infiniti.connect.model.entities.response.channels;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for recently saved list.
 */

public class RecentlySavedModel implements Parcelable {
    public static final Creator<RecentlySavedModel> CREATOR = new Creator<RecentlySavedModel>() {
        @Override
        public RecentlySavedModel createFromParcel(Parcel source) {
            return new RecentlySavedModel(source);
        }

        @Override
        public RecentlySavedModel[] newArray(int size) {
            return new RecentlySavedModel[size];
        }
    };
    private String folderId;
    private String channelId;
    private String folderName;
    private List<DestinationResponse> recentlySavedDestinations = new ArrayList<>();

    /**
     * Reads folderId, folderName, then channelId, which is not the field or constructor-argument
     * order; it mirrors writeToParcel, and reading channelId second, for example, would give it
     * the folder name.
     */
    protected RecentlySavedModel(Parcel in) {
        this.folderId = in.readString();
        this.folderName = in.readString();
        this.channelId = in.readString();
        // A null list written on the other side is restored as null here, not as the empty
        // default.
        this.recentlySavedDestinations = in.createTypedArrayList(DestinationResponse.CREATOR);
    }

    public RecentlySavedModel(String folderId, String channelId, String folderName) {
        this.folderId = folderId;
        this.channelId = channelId;
        this.folderName = folderName;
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

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public List<DestinationResponse> getRecentlySavedDestinations() {
        return recentlySavedDestinations;
    }

    /**
     * Keeps the given list itself, so later changes to it by the caller show up in this model.
     */
    public void setRecentlySavedDestinations(List<DestinationResponse> recentlySavedDestinations) {
        this.recentlySavedDestinations = recentlySavedDestinations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay aligned with the read order in the protected constructor.
        dest.writeString(this.folderId);
        dest.writeString(this.folderName);
        dest.writeString(this.channelId);
        dest.writeTypedList(this.recentlySavedDestinations);
    }
}
