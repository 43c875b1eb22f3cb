/*
 * Holds one process-wide list of recently saved destinations in an eagerly created singleton; the
 * setter stores the caller's list reference as is, so the getters and deleteRecentlySavedChannel
 * act on that same list.
 */
package com.renlevia.infiniti.connect.model.util;

import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;

import java.util.List;

public class ChannelDataHolder {

    private static final ChannelDataHolder ourInstance = new ChannelDataHolder();
    private List<DestinationResponse> recentlySavedList;

    public static synchronized ChannelDataHolder getInstance() {
        return ourInstance;
    }

    private ChannelDataHolder() {
    }

    public List<DestinationResponse> getRecentlySavedList() {
        return recentlySavedList;
    }

    public void setRecentlySavedList(List<DestinationResponse> recentlySavedList) {
        this.recentlySavedList = recentlySavedList;
    }

    /**
     * Removes the first element equal to the argument in place; does nothing when
     * CollectionUtil.isEmpty reports no entries.
     */
    public void deleteRecentlySavedChannel(DestinationResponse destinationResponse) {
        if(CollectionUtil.isEmpty(recentlySavedList)) {
            return;
        }
        recentlySavedList.remove(destinationResponse);
    }
}
