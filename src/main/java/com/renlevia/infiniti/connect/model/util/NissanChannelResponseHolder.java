/*
 * Caches channel folders and one recently saved folder in a process-wide singleton, builds
 * destination request models from them, and sorts incoming destination replies into per-folder
 * lists. setChannelResponseList and setRecentlySavedModel fill the cache from ChannelResponse
 * objects, flattening each folder's channels into a comma-separated id string. The add, remove and
 * delete methods then edit that cache in place. getDestinationsRequestModels reads it to build
 * requests, and cacheDestinationResponse writes replies back into the matching folder, so folders
 * must be set before replies arrive. State held in channelResponseList, recentlySavedModel and the
 * related folder-id fields is shared by every caller of getInstance.
 */
package com.renlevia.infiniti.connect.model.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.infiniti.connect.model.entities.request.channels.Channel;
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse;
import com.renlevia.infiniti.connect.model.entities.response.channels.ManageFolderModel;
import com.renlevia.infiniti.connect.model.entities.response.channels.RecentlySavedModel;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;
import com.renlevia.infiniti.connect.model.enums.ChannelType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class NissanChannelResponseHolder extends ChannelResponseHolder {

    private NissanChannelResponseHolder() {

    }

    /**
     * Lazily creates the single holder with double-checked locking: the inner check stops two
     * threads that both passed the outer check from building two instances, and the volatile field
     * lets other threads see the fully built object.
     */
    public static NissanChannelResponseHolder getInstance() {
        if (instance == null) {
            synchronized (NissanChannelResponseHolder.class) {
                if (instance == null) {
                    instance = new NissanChannelResponseHolder();
                }
            }
        }
        return instance;
    }

    private static volatile NissanChannelResponseHolder instance = null;

    /**
     * Nulls the instance, so the next getInstance call builds a new holder; callers still holding
     * the old reference keep using it.
     */
    @Override
    public void release() {
        channelResponseList = null;
        recentlySavedModel = null;
        instance = null;
        isRecents = false;
    }

    /**
     * Compared case-insensitively against folder names to find the favorites folder, so
     * "Favorites" matches too.
     */
    public static final String FAVORITE_CHANNEL = "FAVORITES";

    /**
     * Always replaces the cached list, even for null or empty input, so later reads see no folders
     * rather than stale ones. For example, a folder named "Favorites" with channels 4 and 9
     * becomes a model with channel ids "4,9" and count 2, and its id is stored in
     * favoriteFolderId; if several folders carry that name, the last one wins.
     */
    public void setChannelResponseList(List<ChannelResponse> channelResponses) {

        channelResponseList = new ArrayList();
        if (CollectionUtil.isEmpty(channelResponses)) {
            return;
        }
        int length = channelResponses.size();
        for (int i = 0; i < length; i++) {
            ChannelResponse channelResponse = channelResponses.get(i);
            // Null entries are skipped; the entries after them are still cached.
            if (channelResponse == null) {
                continue;
            }
            // Empty-string defaults keep the later equalsIgnoreCase calls on folder id and name
            // from meeting null.
            String folderId = TextUtils.isEmpty(channelResponse.getFolderId()) ? "" : channelResponse.getFolderId();
            String folderName = TextUtils.isEmpty(channelResponse.getFolderName()) ? "" : channelResponse.getFolderName();
            String channelIds = CollectionUtil.isEmpty(channelResponse.getChannels()) ? "" : getChannelId(channelResponse.getChannels());
            ManageFolderModel manageFolderModel = new
                    ManageFolderModel(folderId, folderName, channelIds
                    , CollectionUtil.isEmpty(channelResponse.getChannels()) ? 0 : channelResponse.getChannels().size());
            if (folderName.equalsIgnoreCase(FAVORITE_CHANNEL)) {
                favoriteFolderId = folderId;
            }
            channelResponseList.add(manageFolderModel);
        }

    }

    public List<ManageFolderModel> getRecentResponseList() {
        return recentResponseList;
    }

    public void setRecentResponseList(List<ManageFolderModel> manageFolderModels) {
        recentResponseList = manageFolderModels;
    }

    /**
     * Null input keeps the previous model. Otherwise it records the folder as recentFolderId,
     * clears destinationFolderId and sets isRecents; the folder name is stored as given and may be
     * null.
     */
    public void setRecentlySavedModel(ChannelResponse channelResponse) {
        if (channelResponse == null) {
            return;
        }
        String folderId = TextUtils.isEmpty(channelResponse.getFolderId()) ? "" : channelResponse.getFolderId();
        String channelIds = CollectionUtil.isEmpty(channelResponse.getChannels()) ? "" : getChannelId(channelResponse.getChannels());
        recentlySavedModel = new RecentlySavedModel(folderId, channelIds, channelResponse.getFolderName());
        destinationFolderId = null;
        recentFolderId = folderId;
        isRecents = true;
    }

    /**
     * Joins ids with commas and no trailing separator, so channels 4, 9, 12 give "4,9,12" and an
     * empty list gives "".
     */
    @NonNull
    private String getChannelId(List<Channel> channels) {
        StringBuilder channelIdBuilder = new StringBuilder();
        if (CollectionUtil.isNotEmpty(channels)) {

            int length = channels.size();
            for (int i = 0; i < length; i++) {
                channelIdBuilder.append(channels.get(i).getChannelId());
                if (i != length - 1) {
                    channelIdBuilder.append(",");
                }
            }

        }
        return channelIdBuilder.toString();
    }

    /**
     * Folder type 2 is the recently saved folder, 3 a managed folder.
     */
    public String getChannelId(int folderType, String folderId) {
        // RECENTLY_SAVED reads recentlySavedModel directly, so setRecentlySavedModel must have run
        // first; any type other than the two cases returns null.
        switch (folderType) {
            case ChannelType.MANAGE_FOLDERS:
                return getChannelIdFromManageFolders(folderId);
            case ChannelType.RECENTLY_SAVED:
                return recentlySavedModel.getChannelId();
            default:
                return null;
        }
    }

    /**
     * Only the first element decides the result, on a case-insensitive folder id match; an empty
     * list, a missing recent model or empty ids all give false.
     */
    @Override
    public boolean isRecentlySaved(List<DestinationResponse> destinationResponseList) {
        if (CollectionUtil.isEmpty(destinationResponseList)) {
            return false;
        }
        DestinationResponse destinationResponse = destinationResponseList.get(0);
        return destinationResponse != null
                && recentlySavedModel != null
                && !TextUtils.isEmpty(destinationResponse.getFolderId())
                && !TextUtils.isEmpty(recentlySavedModel.getFolderId())
                && destinationResponse.getFolderId().equalsIgnoreCase(recentlySavedModel.getFolderId());
    }

    @Override
    public boolean isRecentlySaved(DestinationResponse destinationResponse) {
        return destinationResponse != null
                && recentlySavedModel != null
                && !TextUtils.isEmpty(destinationResponse.getFolderId())
                && !TextUtils.isEmpty(recentlySavedModel.getFolderId())
                && destinationResponse.getFolderId().equalsIgnoreCase(recentlySavedModel.getFolderId());
    }

    /**
     * Returns null, not an empty list, so callers must check for null.
     */
    @Override
    public List<DestinationsRequestModel> getDestinationsOnlyRequestModels() {
        return null;
    }

    /**
     * The recently saved folder comes first, then managed folders in cache order, skipping any
     * without a folder id. When channelResponseList is null the result is a new empty list, even
     * if a recently saved entry was added.
     */
    @Override
    public List<DestinationsRequestModel> getDestinationsRequestModels() {
        List<DestinationsRequestModel> requestModelList = new ArrayList<>();
        if (recentlySavedModel != null && !TextUtils.isEmpty(recentlySavedModel.getFolderId())) {
            String folderId = recentlySavedModel.getFolderId();
            String channelId = recentlySavedModel.getChannelId();
            requestModelList.add(new DestinationsRequestModel(folderId, channelId));
        }

        if (channelResponseList == null) {
            return new ArrayList<>();
        }
        for (ManageFolderModel folder : channelResponseList) {
            if (folder == null || TextUtils.isEmpty(folder.getFolderId())) {
                continue;
            }
            String folderId = folder.getFolderId();
            String channelId = folder.getChannelId();
            requestModelList.add(new DestinationsRequestModel(folderId, channelId));
        }
        return requestModelList;
    }

    /**
     * Returns null, not an empty list, so callers must check for null.
     */
    @Override
    public List<DestinationsRequestModel> getFavoritesRequestModels() {
        return null;
    }

    /**
     * Treats the whole reply as one folder's content: the first element picks which cached list is
     * cleared, then every response is appended to the folder it names. Clearing first makes a
     * repeated reply replace the old entries instead of duplicating them. The list must not be
     * null, since the loop below iterates it without a check.
     */
    @Override
    public void cacheDestinationResponse(List<DestinationResponse> completeDestinationListResponse) {
        // check for recently saved
        if (isRecentlySaved(completeDestinationListResponse)) {
            recentlySavedModel.getRecentlySavedDestinations().clear();
        } else if (CollectionUtil.isNotEmpty(channelResponseList)) {
            for (ManageFolderModel manageFolder : channelResponseList) {
                if (CollectionUtil.isNotEmpty(completeDestinationListResponse)
                        && equalsManageFolder(manageFolder.getFolderId(), completeDestinationListResponse.get(0).getFolderId())) {
                    manageFolder.getFolderDestinationList().clear();
                }
            }
        }
        // Each response is routed on its own folder id, so a response for a folder other than the
        // first one is appended to that folder's existing entries without clearing them.
        for (DestinationResponse destinationResponse : completeDestinationListResponse) {
            if (isRecentlySaved(destinationResponse)) {
                recentlySavedModel.getRecentlySavedDestinations().add(destinationResponse);
            } else if (CollectionUtil.isNotEmpty(channelResponseList)) {
                for (ManageFolderModel manageFolder : channelResponseList) {
                    if (manageFolder == null) {
                        continue;
                    }
                    if (equalsManageFolder(manageFolder.getFolderId(), destinationResponse.getFolderId())) {
                        manageFolder.getFolderDestinationList().add(destinationResponse);
                    }
                }
            }
        }
    }

    /**
     * Returns the first matching folder's destination list, or a new empty list when the cache is
     * empty or nothing matches.
     */
    @Override
    public List<DestinationResponse> getDestinationsForFolder(String folderId) {
        if (CollectionUtil.isEmpty(channelResponseList)) {
            return new ArrayList<>();
        }
        for (ManageFolderModel manageFolder : channelResponseList) {
            if (manageFolder == null) {
                continue;
            }
            if (equalsManageFolder(manageFolder.getFolderId(), folderId)) {
                return manageFolder.getFolderDestinationList();
            }
        }
        return new ArrayList<>();
    }

    /**
     * The first folder whose id matches case-insensitively wins; returns null when the cache is
     * empty or no folder matches.
     */
    private String getChannelIdFromManageFolders(String folderId) {
        if (CollectionUtil.isEmpty(channelResponseList)) {
            return null;
        }
        for (ManageFolderModel folder : channelResponseList) {
            if (folder.getFolderId().equalsIgnoreCase(folderId)) {
                return folder.getChannelId();
            }
        }
        return null;
    }

    @Override
    public RecentlySavedModel getRecentlySavedModel() {
        return recentlySavedModel;
    }

    /**
     * Folder types other than the two cases are ignored.
     */
    public void addChannelIdToFolder(int folderType, String folderId, String channelId) {
        switch (folderType) {
            case ChannelType.MANAGE_FOLDERS:
                addChannelToManageFolder(folderId, channelId);
                break;
            case ChannelType.RECENTLY_SAVED:
                addChannelIdToRecentlySavedModel(channelId);
                break;
        }
    }

    /**
     * Every folder whose id matches case-insensitively gets the channel, not only the first one.
     */
    private void addChannelToManageFolder(String folderId, String channelId) {
        if (CollectionUtil.isEmpty(channelResponseList)) {
            return;
        }
        for (ManageFolderModel folder : channelResponseList) {
            if (folder.getFolderId().equalsIgnoreCase(folderId)) {
                addChannelIdToManageFolder(folder, channelId);
            }
        }
    }

    /**
     * Increments the count and appends with a comma: "4,9" plus 12 gives "4,9,12", and an empty
     * string gives "12". Nothing checks for duplicates, so adding 9 to "4,9" gives "4,9,9" with
     * the count one higher.
     */
    public void addChannelIdToManageFolder(ManageFolderModel manageFolderModel, String channelId) {
        manageFolderModel.setCount(manageFolderModel.getCount() + 1);
        if (TextUtils.isEmpty(manageFolderModel.getChannelId())) {
            manageFolderModel.setChannelId(channelId);
        } else {
            String channelIdString = manageFolderModel.getChannelId() + "," + channelId;
            manageFolderModel.setChannelId(channelIdString);
        }
    }

    /**
     * Keeps no count for the recent model, and needs recentlySavedModel to be set.
     */
    public void addChannelIdToRecentlySavedModel(String channelId) {
        if (TextUtils.isEmpty(recentlySavedModel.getChannelId())) {
            recentlySavedModel.setChannelId(channelId);
        } else {
            String channelIdString = recentlySavedModel.getChannelId() + "," + channelId;
            recentlySavedModel.setChannelId(channelIdString);
        }
    }

    /**
     * Applies the removal to every folder whose id matches case-insensitively.
     */
    public void removeChannelIdFromManageFolder(String folderId, String channelId) {
        if (CollectionUtil.isEmpty(channelResponseList)) {
            return;
        }
        for (ManageFolderModel folder : channelResponseList) {
            if (folder.getFolderId().equalsIgnoreCase(folderId)) {
                removeChannelIdFromManageFolder(folder, channelId);
            }
        }
    }

    public void removeChannelIdFromManageFolder(ManageFolderModel manageFolderModel, String channelId) {
        String channelIdString = manageFolderModel.getChannelId();
        if (TextUtils.isEmpty(channelIdString)) {
            return;
        }
        // Removes the whole id together with its separator: "4,9,12" without 9 gives "4,12".
        List<String> ids = new ArrayList<>(Arrays.asList(channelIdString.split(",")));
        // List.remove drops only the first equal id and is case-sensitive; when the id is absent
        // it returns false, and both the id string and the count stay unchanged.
        if (!ids.remove(channelId)) {
            return;
        }
        manageFolderModel.setChannelId(TextUtils.join(",", ids));
        manageFolderModel.setCount(manageFolderModel.getCount() - 1);
    }

    /**
     * Removes every folder whose name and id both match case-insensitively. Iterator.remove is
     * needed because removing through the list inside a for-each loop raises
     * ConcurrentModificationException.
     */
    public void deleteCustomFolder(String folderId, String channelName) {
        if (CollectionUtil.isEmpty(channelResponseList)) {
            return;
        }
        for (Iterator<ManageFolderModel> iterator = channelResponseList.iterator(); iterator.hasNext(); ) {
            ManageFolderModel folder = iterator.next();
            if (((folder.getChannelName().equalsIgnoreCase(channelName))
                    && (folder.getFolderId().equalsIgnoreCase(folderId)))) {
                iterator.remove();
            }
        }
    }

}
