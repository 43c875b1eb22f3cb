/*
 * Abstract base for caches of folder listings and recently saved destinations; subclasses supply
 * caching, per-folder lookup, request-model building and release through the abstract methods,
 * while the base reads the protected fields to resolve channel names, test folder and favorites
 * capacity and compare folder ids.
 */
package com.renlevia.infiniti.connect.model.util;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.infiniti.connect.model.entities.response.channels.ManageFolderModel;
import com.renlevia.infiniti.connect.model.entities.response.channels.RecentlySavedModel;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class ChannelResponseHolder {

    protected final String RECENTS = "recents";
    protected List<ManageFolderModel> channelResponseList;
    protected List<ManageFolderModel> recentResponseList;
    protected RecentlySavedModel recentlySavedModel;
    protected String recentFolderId;
    protected String favoriteFolderId;
    protected String destinationFolderId;
    protected String journeyFolderId;
    /**
     * Defaults to true; while it is true, isFoldersFull looks only at the first folder's count.
     */
    protected boolean isRecents = true;

    /**
     * Creates a fresh list when CollectionUtil.isEmpty reports the current one empty, so a caller
     * still holding an empty list from getManageFolders will not see the added folder.
     */
    public void addNewCustomFolder(ManageFolderModel manageFolderModel) {
        if (CollectionUtil.isEmpty(channelResponseList)) {
            channelResponseList = new ArrayList<>();
        }

        channelResponseList.add(manageFolderModel);
    }

    public abstract void cacheDestinationResponse(List<DestinationResponse> destinationResponses);
    public abstract List<DestinationResponse> getDestinationsForFolder(String folderId);
    public abstract List<DestinationsRequestModel> getFavoritesRequestModels();
    public abstract List<DestinationsRequestModel> getDestinationsRequestModels();
    public abstract List<DestinationsRequestModel> getDestinationsOnlyRequestModels();
    public abstract boolean isRecentlySaved(List<DestinationResponse> responses);
    public abstract boolean isRecentlySaved(DestinationResponse destinationResponse);

    public RecentlySavedModel getRecentlySavedModel() {
        return recentlySavedModel;
    }

    public List<ManageFolderModel> getManageFolders() {
        return channelResponseList;
    }

    public boolean isRecentsPresent() {
        return isRecents;
    }

    public String getChannelName(String channelId) {

        // Returns null at once when there are no folders, so in that case the recently saved
        // destinations are not searched at all.
        if(CollectionUtil.isEmpty(channelResponseList) || TextUtils.isEmpty(channelId)) {
            return null;
        }

        // Folders are searched in list order and the first destination whose channel id matches,
        // ignoring case, wins, so a later duplicate id is never seen.
        for(ManageFolderModel manageFolderModel : channelResponseList) {

            List<DestinationResponse> destinationList = manageFolderModel.getFolderDestinationList();

            if(CollectionUtil.isEmpty(destinationList)) {
                continue;
            }

            for(DestinationResponse destinationResponse : destinationList) {

                String sourceChannelId = destinationResponse.getChannelId();

                if(TextUtils.isEmpty(sourceChannelId)) {
                    continue;
                }

                if(sourceChannelId.equalsIgnoreCase(channelId)) {
                    return destinationResponse.getChannelName();
                }

            }
        }

        // Reached only when no folder matched. A null recentlySavedModel gives no match.
        List<DestinationResponse> destinationList = recentlySavedModel == null
                ? null : recentlySavedModel.getRecentlySavedDestinations();

        if(CollectionUtil.isEmpty(destinationList)) {
            return null;
        }

        for(DestinationResponse destinationResponse : destinationList) {

            String sourceChannelId = destinationResponse.getChannelId();

            if(TextUtils.isEmpty(sourceChannelId)) {
                continue;
            }

            if(sourceChannelId.equalsIgnoreCase(channelId)) {
                return destinationResponse.getChannelName();
            }

        }

        return null;

    }

    public boolean isFoldersFull(int maxLimit) {

        if(CollectionUtil.isEmpty(channelResponseList)) {
            return false;
        }

        // With recents present, full means the first folder's count equals maxLimit exactly; a
        // count above the limit reads as not full.
        if(isRecentsPresent()) {

            return channelResponseList.get(0).getCount() == maxLimit;
        }


        // Example with maxLimit 5: three folders give 3 < 4 and return false; four folders that
        // all have count 5 get through the loop and return true, but a single folder with count 4
        // returns false.
        if(channelResponseList.size() < (maxLimit - 1)) {
            return false;
        }

        for(ManageFolderModel manageFolderModel : channelResponseList) {
            if(manageFolderModel.getCount() < maxLimit) {
                return false;
            }
        }

        return true;
    }

    public boolean isFavoritesFull(int maxLimit) {

        if(CollectionUtil.isEmpty(channelResponseList)) {
            return false;
        }

        // Favorites are looked up through the subclass's getDestinationsForFolder using
        // favoriteFolderId; with maxLimit 10, ten or more favorites count as full, and an empty or
        // missing list counts as not full.
        List<DestinationResponse> favoriteList = getDestinationsForFolder(getFavoriteFolderId());

        return !CollectionUtil.isEmpty(favoriteList) && favoriteList.size() >= maxLimit;

    }

    /**
     * Both ids must be non-empty, so two empty ids compare as unequal; otherwise the match ignores
     * case. Declared final so every subclass keeps this rule.
     */
    public final boolean equalsManageFolder(String manageFoldersId, String folderId) {

        if(TextUtils.isEmpty(folderId) || TextUtils.isEmpty(manageFoldersId)) {
            return false;
        }

        return manageFoldersId.equalsIgnoreCase(folderId);
    }

    public abstract void release();

    public List<DestinationResponse> getRecentlySavedDestinations() {
        // Gives a new empty list when no model is set, so adding to that result changes nothing
        // held here.
        if(recentlySavedModel == null) {
            return new ArrayList<>();
        }
        return recentlySavedModel.getRecentlySavedDestinations();
    }

    public String getDestinationFolderId() {
        return destinationFolderId;
    }

    public String getFavoriteFolderId() {
        return favoriteFolderId;
    }

    public String getRecentFolderId() {
        return recentFolderId;
    }

}
