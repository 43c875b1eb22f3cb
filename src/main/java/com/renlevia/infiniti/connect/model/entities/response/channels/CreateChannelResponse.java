package com.renlevia.infiniti.connect.model.entities.response.channels;

/**
 * Answer to a create folder or create channel request.
 */
public class CreateChannelResponse {
    private String folderId;
    private String channelName;

    public String getFolderId() {
        return folderId;
    }

    public String getChannelName() {
        return channelName;
    }
}
