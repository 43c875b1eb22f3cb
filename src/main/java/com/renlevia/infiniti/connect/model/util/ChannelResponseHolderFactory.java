package com.renlevia.infiniti.connect.model.util;

public class ChannelResponseHolderFactory {

    /**
     * appType 0 and 1 map to shared singleton holders. Any other value returns null, so callers
     * must check the result.
     */
    public static ChannelResponseHolder buildChannelResponseHolder(int appType) {

        switch (appType) {

            case 0:
                return InfinitiChannelResponseHolder.getInstance();

            case 1:
                return NissanChannelResponseHolder.getInstance();

            default:
                return null;
        }
    }
}
