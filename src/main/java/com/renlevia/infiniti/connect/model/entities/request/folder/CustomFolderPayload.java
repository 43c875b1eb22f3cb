/*
 * Holds a folder name and a content type for a folder request and makes them Parcelable, writing
 * folderName then contentType and reading them back in that same order through CREATOR and the
 * protected constructor.
 */
package com.renlevia.infiniti.connect.model.entities.request.folder;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomFolderPayload implements Parcelable {
    public static final Creator<CustomFolderPayload> CREATOR = new Creator<CustomFolderPayload>() {
        @Override
        public CustomFolderPayload createFromParcel(Parcel source) {
            return new CustomFolderPayload(source);
        }

        @Override
        public CustomFolderPayload[] newArray(int size) {
            return new CustomFolderPayload[size];
        }
    };
    private String folderName;
    private String contentType;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the protected constructor; both fields are plain
        // strings, so swapping them would silently exchange name and type.
        dest.writeString(this.folderName);
        dest.writeString(this.contentType);
    }

    public CustomFolderPayload() {
    }

    protected CustomFolderPayload(Parcel in) {
        this.folderName = in.readString();
        this.contentType = in.readString();
    }
}
