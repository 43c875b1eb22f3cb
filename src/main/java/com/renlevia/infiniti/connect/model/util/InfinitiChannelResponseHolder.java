/*
 * Keeps one process-wide cache of channel folders, recent folders, the recently saved model and
 * their destinations, on top of state inherited from ChannelResponseHolder. The setters store
 * server responses and derive ids from them: setChannelResponseList picks out the favorites folder
 * id, and setRecentlySavedModel sets the recents flag and the recent folder ids. The
 * getDestinations*RequestModels methods join folder channel ids into one comma-separated request.
 * cacheDestinationResponse then sorts the returned destinations back into the recents model and
 * the matching folders, where getDestinationsForFolder reads them. release drops the instance
 * together with most cached data, so the next getInstance call builds a fresh holder.
 */
package com.renlevia.infiniti.connect.model.util;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse;
import com.renlevia.infiniti.connect.model.entities.response.channels.ManageFolderModel;
import com.renlevia.infiniti.connect.model.entities.response.channels.RecentlySavedModel;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InfinitiChannelResponseHolder extends ChannelResponseHolder {

    /**
     * Compared against channel names ignoring case, so "Favorites" also matches.
     */
    public static final String FAVORITE_CHANNEL = "FAVORITES";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed holder.
     */
    private static volatile InfinitiChannelResponseHolder instance;
    private ChannelResponse channelResponse;
    private ChannelResponse recentResponse;

    private InfinitiChannelResponseHolder() {
    }

    public static InfinitiChannelResponseHolder getInstance() {
        if (instance == null) {
            synchronized (InfinitiChannelResponseHolder.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a holder.
                if (instance == null) {
                    instance = new InfinitiChannelResponseHolder();
                }
            }
        }
        return instance;
    }

    public ChannelResponse getChannelResponse() {
        return channelResponse;
    }

    public void setChannelResponse(ChannelResponse channelResponse) {
        this.channelResponse = channelResponse;
    }

    public ChannelResponse getRecentResponse() {
        return recentResponse;
    }

    public void setRecentResponse(ChannelResponse recentResponse) {
        this.recentResponse = recentResponse;
    }

    public List<ManageFolderModel> getChannelResponseList() {
        return channelResponseList;
    }

    /**
     * The list must be non-null. When several entries are named FAVORITES, the last one wins; when
     * none is, favoriteFolderId keeps its previous value.
     */
    public void setChannelResponseList(List<ManageFolderModel> channelResponseList) {
        this.channelResponseList = channelResponseList;
        for (ManageFolderModel manageFolderModel : channelResponseList) {
            if (manageFolderModel != null && !TextUtils.isEmpty(manageFolderModel.getChannelName())
                    && (manageFolderModel.getChannelName().equalsIgnoreCase(FAVORITE_CHANNEL))) {
                favoriteFolderId = manageFolderModel.getChannelId();
            }
        }
    }

    public List<ManageFolderModel> getRecentResponseList() {
        return recentResponseList;
    }

    public void setRecentResponseList(List<ManageFolderModel> recentResponseList) {
        this.recentResponseList = recentResponseList;
    }

    public void setRecentlySavedModel(RecentlySavedModel recentlySavedModel) {
        this.recentlySavedModel = recentlySavedModel;
        // The recents flag is set even when the model passed in is null; the folder ids are only
        // updated for a non-null model.
        isRecents = true;
        if (recentlySavedModel != null) {
            destinationFolderId = recentlySavedModel.getFolderId();
            recentFolderId = recentlySavedModel.getChannelId();
        }
    }

    @Override
    public void release() {
        channelResponse = null;
        // Clearing the singleton reference means later getInstance calls return a new holder,
        // while existing references still see this object.
        instance = null;
        channelResponseList = null;
        recentlySavedModel = null;
        isRecents = false;
    }

    /**
     * Check if the destination response list contains a recently saved destination
     *
     * @param destinationResponses list of destinations
     * @return boolean to indicate a recently saved destination
     */
    @Override
    public boolean isRecentlySaved(List<DestinationResponse> destinationResponses) {
        if (CollectionUtil.isEmpty(destinationResponses)) {
            return false;
        }
        // Only the first destination is checked: for [X on channel 5, Y on channel 7] with recent
        // channel 7 the result is false.
        DestinationResponse destinationResponse = destinationResponses.get(0);
        return (destinationResponse != null && recentlySavedModel != null &&
                !TextUtils.isEmpty(destinationResponse.getChannelId()) &&
                !TextUtils.isEmpty(recentlySavedModel.getChannelId()) &&
                destinationResponse.getChannelId().equalsIgnoreCase(recentlySavedModel
                        .getChannelId()));
    }

    /**
     * Check if the destination response has a destination that is recently saved.
     *
     * @param destination destination to check
     * @return true if the destination belongs to the recently saved channel
     */
    @Override
    public boolean isRecentlySaved(DestinationResponse destination) {
        // Both channel ids must be non-empty and equal ignoring case, so "abc" matches "ABC".
        return (destination != null && recentlySavedModel != null &&
                !TextUtils.isEmpty(destination.getChannelId()) &&
                !TextUtils.isEmpty(recentlySavedModel.getChannelId()) &&
                destination.getChannelId().equalsIgnoreCase(recentlySavedModel
                        .getChannelId()));
    }

    /**
     * Get channel Ids of recent folders and channel folders
     *
     * @return DestinationsRequestModel
     */
    @Override
    public List<DestinationsRequestModel> getDestinationsRequestModels() {
        // Model 2 combines recent folders and channel folders.
        return getDestinationsRequestModels(2);
    }

    /**
     * Get channel Ids of channel folders
     *
     * @return DestinationsRequestModel
     */
    @Override
    public List<DestinationsRequestModel> getFavoritesRequestModels() {
        // Model 0 skips the recent folders.
        return getDestinationsRequestModels(0);
    }

    /**
     * Get channel Ids of recent folders
     *
     * @return DestinationsRequestModel
     */
    @Override
    public List<DestinationsRequestModel> getDestinationsOnlyRequestModels() {
        // Model 1 skips the channel folders.
        return getDestinationsRequestModels(1);
    }

    /**
     * Model 0 uses only channel folders, model 1 only recent folders, any other value both.
     */
    public List<DestinationsRequestModel> getDestinationsRequestModels(int model) {
        List<DestinationsRequestModel> channelIdList = new ArrayList<>();
        String channelId = "";
        String folderId = "";
        if (model != 0) {
            int sizeR = recentResponseList.size();
            for (int i = 0; i < sizeR; i++) {
                ManageFolderModel manageFolderModel = recentResponseList.get(i);
                if (manageFolderModel != null && !TextUtils.isEmpty(manageFolderModel
                        .getChannelId())) {

                    // folderId comes from the first usable entry only, and recent folders are
                    // scanned before channel folders.
                    if (TextUtils.isEmpty(folderId)) {
                        folderId = manageFolderModel.getFolderId();
                    }

                    if (TextUtils.isEmpty(channelId)) {
                        channelId = manageFolderModel.getChannelId();
                    } else {
                        // Ids are appended in list order: recent ids "11" and "12" followed by
                        // channel id "20" give "11,12,20".
                        channelId = channelId + "," + manageFolderModel.getChannelId();
                    }
                }
            }
        }

        if (model != 1) {
            int sizeC = channelResponseList.size();
            for (int i = 0; i < sizeC; i++) {
                ManageFolderModel manageFolderModel = channelResponseList.get(i);
                // Null entries and entries without a channel id add nothing to either string.
                if (manageFolderModel != null && !TextUtils.isEmpty(manageFolderModel
                        .getChannelId())) {

                    if (TextUtils.isEmpty(folderId)) {
                        folderId = manageFolderModel.getFolderId();
                    }


                    if (TextUtils.isEmpty(channelId)) {
                        channelId = manageFolderModel.getChannelId();
                    } else {
                        channelId = channelId + "," + manageFolderModel.getChannelId();
                    }
                }
            }
        }

        // The result always holds exactly one model; if no entry has a channel id, both strings
        // stay empty.
        channelIdList.add(new DestinationsRequestModel(folderId, channelId));
        return channelIdList;
    }

    @Override
    public void cacheDestinationResponse(List<DestinationResponse> completeDestinationListResponse) {
        // Existing destination lists are cleared first, so repeated calls rebuild them rather than
        // add duplicates.
        if (recentlySavedModel != null && CollectionUtil.isNotEmpty(recentlySavedModel
                .getRecentlySavedDestinations())) {
            recentlySavedModel.getRecentlySavedDestinations().clear();
        }
        if (CollectionUtil.isNotEmpty(channelResponseList)) {
            for (ManageFolderModel manageFolderModel : channelResponseList) {
                if (manageFolderModel != null && !CollectionUtil.isEmpty(manageFolderModel
                        .getFolderDestinationList())) {
                    manageFolderModel.getFolderDestinationList().clear();
                }
            }
        }
        for (DestinationResponse destinationResponse : completeDestinationListResponse) {
            // A destination can be added to the recents list and also to one or more folder lists.
            if (isRecentlySaved(destinationResponse)) {
                // isRecentlySaved only returns true when recentlySavedModel is non-null, so this
                // add cannot reach a null model.
                recentlySavedModel.getRecentlySavedDestinations().add(destinationResponse);
            }

            if (CollectionUtil.isNotEmpty(channelResponseList)) {
                for (ManageFolderModel manageFolderModel : channelResponseList) {
                    // A destination goes into every folder whose channel id equalsManageFolder
                    // matches, not only the first one.
                    if (manageFolderModel != null && (equalsManageFolder(manageFolderModel
                            .getChannelId(), destinationResponse.getChannelId()))) {
                        manageFolderModel.getFolderDestinationList().add(destinationResponse);
                    }
                }
            }
        }
    }

    @Override
    public List<DestinationResponse> getDestinationsForFolder(String folderId) {
        if (CollectionUtil.isEmpty(channelResponseList)) {
            return new ArrayList<>();
        }
        for (ManageFolderModel manageFolderModel : channelResponseList) {
            if (manageFolderModel != null && (equalsManageFolder(manageFolderModel.getChannelId(),
                    folderId))) {
                // Returns the destination list of the first matching folder; when nothing matches,
                // a new empty list is returned instead.
                return manageFolderModel.getFolderDestinationList();
            }
        }
        return new ArrayList<>();
    }

    public void removeEntryFromChannelId(String channelId) {
        if (CollectionUtil.isEmpty(channelResponseList)) {
            return;
        }

        for (ManageFolderModel manageFolderModel : channelResponseList) {
            String savedChannelId = manageFolderModel.getChannelId();
            // Matching ignores case, and every matching entry is decremented by one, with no lower
            // bound on the count.
            if (!TextUtils.isEmpty(savedChannelId) && savedChannelId.equalsIgnoreCase(channelId)) {
                manageFolderModel.setCount(manageFolderModel.getCount() - 1);
            }
        }
    }

    public void deleteCustomFolder(String folderId, String channelName) {
        if (CollectionUtil.isEmpty(channelResponseList)) {
            return;
        }
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // being looped over.
        Iterator<ManageFolderModel> manageFolderModelIterator = channelResponseList.iterator();
        while (manageFolderModelIterator.hasNext()) {
            ManageFolderModel manageFolderModel = manageFolderModelIterator.next();
            // Both the name and the id must match ignoring case; entries with a null name or a
            // null id are never removed.
            if (manageFolderModel.getChannelName() != null && manageFolderModel.getChannelId() != null &&
                    manageFolderModel.getChannelName().equalsIgnoreCase(channelName) &&
                    manageFolderModel.getChannelId().equalsIgnoreCase(folderId)) {
                manageFolderModelIterator.remove();
            }
        }
    }
}
