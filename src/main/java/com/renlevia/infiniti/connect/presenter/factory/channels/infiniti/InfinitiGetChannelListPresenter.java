/*
 * Checks the cached channel list for the Infiniti app, copies the channels of the MY DESTINATIONS
 * folder into the shared InfinitiChannelResponseHolder, and decides the next step.
 * validateChannelList works on the folder list, folder id and favourites/recents flags inherited
 * from GetChannelListPresenter. When a required folder or channel is missing it asks for it to be
 * created, when the data looks incomplete it asks for the list again, and otherwise it hands the
 * full list to the view. The view is held weakly, and the service is built once per presenter;
 * both reach the base class through the two getters.
 */
package com.renlevia.infiniti.connect.presenter.factory.channels.infiniti;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;
import com.renlevia.infiniti.connect.model.entities.request.channels.Channel;
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse;
import com.renlevia.infiniti.connect.model.entities.response.channels.ManageFolderModel;
import com.renlevia.infiniti.connect.model.entities.response.channels.RecentlySavedModel;
import com.renlevia.infiniti.connect.model.internal.service.channels.GetChannelListServiceImpl;
import com.renlevia.infiniti.connect.model.service.channels.GetChannelListService;
import com.renlevia.infiniti.connect.model.util.InfinitiChannelResponseHolder;
import com.renlevia.infiniti.connect.presenter.factory.channels.GetChannelListPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.ChannelListContract;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GetChannelListPresenter implementation for Infiniti app specific
 */
public class InfinitiGetChannelListPresenter extends GetChannelListPresenter {
    /**
     * Weak, so the presenter does not keep the view alive; the view may already be gone when
     * validateChannelList runs, which is why each view lookup there is checked for null.
     */
    private final WeakReference<ChannelListContract.View> wrChannelListView;
    private final GetChannelListService getChannelListService;

    public InfinitiGetChannelListPresenter(ChannelListContract.View channelListView) {
        this.wrChannelListView = new WeakReference<>(channelListView);
        getChannelListService = new GetChannelListServiceImpl();
    }

    @Override
    public void validateChannelList(String conversationId) {

        // With no cached folders and no known folder id there is nothing to scan, so the folder is
        // requested first and validation ends. If a folder id is already set, an empty list falls
        // through to the flag checks below.
        if (CollectionUtil.isEmpty(channelResponse) && TextUtils.isEmpty(folderId)) {
            sendRequestToCreateFolder("RECENTS");
            return;
        }
        ChannelResponse obj = null;
        final ChannelListContract.View contractView = getContractView();
        if (contractView == null) {
            return;
        }
        // One slot below the view's limit is held back for non-recents channels; for example, a
        // limit of 5 gives a cap of 4.
        final int maxDestinationCount = contractView.getMaxDestinationLimit() - 1;
        for (ChannelResponse channelResponse : channelResponse) {
            if (channelResponse.getFolderName().equalsIgnoreCase("MY DESTINATIONS")) {
                // Overwritten for each MY DESTINATIONS folder, and this is the id stored in every
                // model built for it.
                folderId = channelResponse.getFolderId();
                ChannelResponse mainChannelObj = new ChannelResponse();
                List<Channel> mainChannelList = new ArrayList<>();
                mainChannelObj.setFolderId(channelResponse.getFolderId());
                mainChannelObj.setFolderName(channelResponse.getFolderName());
                List<Channel> channels = channelResponse.getChannels();
                List<ManageFolderModel> channelList = new ArrayList<ManageFolderModel>();
                boolean isRecentlySavedPresent = false;
                for (int channelIndex = 0; channelIndex < channels.size(); channelIndex++) {
                    Channel channel = channels.get(channelIndex);

                    if (channel.getChannelName().equalsIgnoreCase("RECENTS") || channel.getChannelName().equalsIgnoreCase("Recently Saved")) {
                        Channel tempChannel = new Channel();
                        // Set on each recents-type channel, so if both names appear, the last one
                        // seen decides whether the list is trimmed later.
                        isRecentlySavedPresent = channel.getChannelName().equalsIgnoreCase("Recently Saved");
                        tempChannel.setChannelId(channel.getChannelId());
                        tempChannel.setChannelName(channel.getChannelName());
                        tempChannel.setChannelContentType(channel.getChannelContentType());
                        // Both holder entries are replaced each time, so only the last
                        // recents-type channel in the folder is kept.
                        InfinitiChannelResponseHolder.getInstance().setRecentlySavedModel(new RecentlySavedModel(folderId, channel.getChannelId(), channel.getChannelName()));
                        InfinitiChannelResponseHolder.getInstance().setRecentResponseList(Collections.singletonList(
                                new ManageFolderModel(folderId, channel.getChannelName(), channel.getChannelId(), channel.getCount())));
                        isRecentPresent = true;
                    } else {
                        boolean isFavoriteInList = false;
                        // Channels past the cap are skipped; a FAVORITES channel found after the
                        // list is full takes the place of the last entry.
                        boolean isFavoritesName = channel.getChannelName().equalsIgnoreCase("FAVORITES");
                        // Example with a cap of 2 and channels A, B, C, Favorites: A and B are
                        // added and C is skipped. Favorites then removes B from both lists and
                        // goes to the head of channelList, giving [Favorites, A] there and [A,
                        // Favorites] in mainChannelList.
                        if (channelList.size() < maxDestinationCount || isFavoritesName) {
                            if (channelList.size() >= maxDestinationCount && !channelList.isEmpty()) {
                                channelList.remove(channelList.size() - 1);
                                mainChannelList.remove(mainChannelList.size() - 1);
                            }

                            if (channel.getChannelName().equalsIgnoreCase("FAVORITES")) {
                                // The title-case name is set on the channel itself before the
                                // copies below are made, so both lists show the new name.
                                channel.setChannelName(SetLocaleUtil.toTitleCase(channel.getChannelName()));
                                isFavoritesPresent = true;
                                isFavoriteInList = true;
                            }
                            Channel tempChannel = new Channel();
                            tempChannel.setChannelId(channel.getChannelId());
                            tempChannel.setChannelName(channel.getChannelName());
                            tempChannel.setChannelContentType(channel.getChannelContentType());
                            mainChannelList.add(tempChannel);

                            // Favourites always go to index 0 of channelList, so the trim below
                            // keeps them, while mainChannelList keeps the source order.
                            if (isFavoriteInList) {
                                channelList.add(0, new ManageFolderModel(folderId, channel.getChannelName(), channel.getChannelId(), channel.getCount()));
                            } else {
                                channelList.add(new ManageFolderModel(folderId, channel.getChannelName(), channel.getChannelId(), channel.getCount()));
                            }
                        }

                    }

                }
                // Both lists grow and shrink together, so channelList has at least one entry
                // whenever mainChannelList does, and the subList below has an element to take.
                if (CollectionUtil.isNotEmpty(mainChannelList)) {
                    mainChannelObj.setChannels(mainChannelList);
                    InfinitiChannelResponseHolder.getInstance().setChannelResponse(mainChannelObj);

                    // Without a Recently Saved channel only the first entry is published, which is
                    // the favourites entry when one was found.
                    if (!isRecentlySavedPresent) {
                        channelList = channelList.subList(0, 1);
                    }
                    InfinitiChannelResponseHolder.getInstance().setChannelResponseList(channelList);
                }
                // The scan stops at the first MY DESTINATIONS folder that leaves both flags true;
                // obj marks that folder for the checks below.
                if (isFavoritesPresent && isRecentPresent) {
                    obj = channelResponse;
                    break;
                }
            }
        }


        // Favourites are checked before recents, so when both are missing only the FAVORITES
        // channel is requested on this call.
        if (!isFavoritesPresent) {
            sendRequestToCreateChannel("FAVORITES");
            return;
        }
        if (!isRecentPresent) {
            sendRequestToCreateChannel("RECENTS");
            return;
        }

        // Each case below asks for the list again instead of reporting success: no folders, no
        // matching folder reached, or fewer than two channels in it. obj can be null here only if
        // both flags were already true before the scan.
        if (isFavoritesPresent && isRecentPresent) {
            if (CollectionUtil.isEmpty(channelResponse)) {
                getChannelList();
                return;
            }
            if (obj == null) {
                getChannelList();
                return;
            }
            List<Channel> channelList = obj.getChannels();
            if (CollectionUtil.isEmpty(channelList)) {
                getChannelList();
                return;
            }
            if (channelList.size() < 2) {
                getChannelList();
                return;
            }

            ChannelListContract.View channelListView = getContractView();
            if (channelListView != null) {
                // The view gets the full inherited folder list, not the trimmed copies placed in
                // the holder.
                channelListView.onChannelListSuccess(channelResponse, conversationId);
            }
        }

    }

    /**
     * Supplies this presenter's own service instance to the base class.
     */
    @Override
    public GetChannelListService getGetChannelListService() {
        return getChannelListService;
    }

    /**
     * Supplies the weak view reference created in the constructor to the base class.
     */
    @Override
    public WeakReference<ChannelListContract.View> getWrChannelListView() {
        return wrChannelListView;
    }
}
