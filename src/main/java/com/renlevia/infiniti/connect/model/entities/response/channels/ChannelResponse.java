/*
 * Groups a folder's id and name with the Channel entries it holds; getChannels returns the stored
 * list itself, so changes made through it reach this object.
 */
package com.renlevia.infiniti.connect.model.entities.response.channels;

import com.renlevia.infiniti.connect.model.entities.request.channels.Channel;

import java.util.List;

/**
 * One folder of the folders-channels response, with its channels.
 */
public class ChannelResponse {
    private String folderId;
    private String folderName;
    /**
     * Null unless set, because the field has no initial value; callers that iterate it must allow
     * for that.
     */
    private List<Channel> channels;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }
}
