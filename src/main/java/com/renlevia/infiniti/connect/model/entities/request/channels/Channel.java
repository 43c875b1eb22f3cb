/*
 * Holds one channel's id, name, content type and item count; id, name and type have setters, while
 * count can only be read.
 */
package com.renlevia.infiniti.connect.model.entities.request.channels;

/**
 * One channel of a folder, as listed by the folders-channels response.
 */
public class Channel {
    private String channelId;
    private String channelName;
    private String channelContentType;
    /**
     * With no setter, count keeps the value it was built with, which is 0 when nothing set it
     * because an int field defaults to zero.
     */
    private int count;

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

    public String getChannelContentType() {
        return channelContentType;
    }

    public void setChannelContentType(String channelContentType) {
        this.channelContentType = channelContentType;
    }

    public int getCount() {
        return count;
    }
}
