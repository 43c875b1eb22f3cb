/*
 * Filters the cached folder list for the Nissan app and stores the result in the shared
 * NissanChannelResponseHolder. Unlike the Infiniti variant, it works on top-level folders.
 * Recents-type folders are recorded separately, FAVORITES and Journey Planner folders are put
 * first, and other folders fill the rest up to one below the view's limit. validateChannelList
 * reads the folder list and sets the recents flag, both inherited from GetChannelListPresenter,
 * and then reports the full list to the view.
 */
package com.renlevia.infiniti.connect.presenter.factory.channels.nissan;

import androidx.annotation.NonNull;

import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;
import com.renlevia.infiniti.connect.model.entities.request.channels.Channel;
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse;
import com.renlevia.infiniti.connect.model.internal.service.channels.GetChannelListServiceImpl;
import com.renlevia.infiniti.connect.model.service.channels.GetChannelListService;
import com.renlevia.infiniti.connect.model.util.NissanChannelResponseHolder;
import com.renlevia.infiniti.connect.presenter.factory.channels.GetChannelListPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.ChannelListContract;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * GetChannelListPresenter implementation for Nissan app specific
 */
public class NissanGetChannelListPresenter extends GetChannelListPresenter {
    private final WeakReference<ChannelListContract.View> wrChannelListView;
    private final GetChannelListService getChannelListService;

    public NissanGetChannelListPresenter(ChannelListContract.View channelListView) {
        this.wrChannelListView = new WeakReference<>(channelListView);
        getChannelListService = new GetChannelListServiceImpl();
    }

    @Override
    public void validateChannelList(String conversationId) {
        // Without a view the limit is unknown, so nothing is filtered or stored.
        ChannelListContract.View contractView = getContractView();
        if (contractView == null) {
            return;
        }
        final int maxDestinationCount = contractView.getMaxDestinationLimit() - 1;
        // The field is read through this because the loop variable below has the same name; after
        // the loop, the bare name refers to the field again.
        int size = this.channelResponse.size();
        NissanChannelResponseHolder instance = NissanChannelResponseHolder.getInstance();
        List<ChannelResponse> filterList = new ArrayList<>();
        boolean isRecentlySavedPresent = false;
        for (int channelIndex = 0; channelIndex < size; channelIndex++) {
            ChannelResponse channelResponse = this.channelResponse.get(channelIndex);
            if (channelResponse.getFolderName().equalsIgnoreCase("RECENTS") || channelResponse.getFolderName().equalsIgnoreCase("Recently Saved")) {
                isRecentPresent = true;
                // The last recents-type folder seen decides this flag and is the one left in the
                // holder.
                isRecentlySavedPresent = channelResponse.getFolderName().equalsIgnoreCase("Recently Saved");
                instance.setRecentlySavedModel(channelResponse);
            } else if ("FAVORITES".equalsIgnoreCase(channelResponse.getFolderName())
                    || "Journey Planner".equalsIgnoreCase(channelResponse.getFolderName())) {
                channelResponse.setFolderName(SetLocaleUtil.toTitleCase(channelResponse.getFolderName()));
                // Front inserts ignore the cap, so they can push the list past it.
                filterList.add(0, channelResponse);
            } else if (filterList.size() < maxDestinationCount) {
                filterList.add(channelResponse);
            }
        }

        // Only one trailing entry is dropped. Example with a cap of 2 and folders A, B, Favorites:
        // A and B are appended, Favorites goes to the front to give [Favorites, A, B], and B is
        // removed to leave [Favorites, A].
        if (filterList.size() > maxDestinationCount) {
            filterList.remove(filterList.size() - 1);
        }

        if (!filterList.isEmpty() && !isRecentlySavedPresent) {
            // Without a Recently Saved folder only the first entry is kept, which is a favourites
            // or Journey Planner folder when one was present.
            filterList = filterList.subList(0, 1);
        }

        instance.setChannelResponseList(filterList);
        // Once the view's limit is known, the holder is updated either way, but the view is told
        // only when a recents folder was found.
        if (!isRecentPresent) {
            return;
        }
        ChannelListContract.View channelListView = getContractView();
        if (channelListView != null) {
            // The view receives the full folder list, including folders left out of the holder.
            channelListView.onChannelListSuccess(channelResponse, conversationId);
        }

    }

    /**
     * This method will be used to convert the response in comma separated string format
     *
     * @param channelList List of Channels
     * @return string
     */
    @NonNull
    private String getChannelId(List<Channel> channelList) {
        StringBuilder channelIds = new StringBuilder();
        // An empty list yields an empty string.
        if (CollectionUtil.isNotEmpty(channelList)) {
            int channelListSize = channelList.size();
            for (int j = 0; j < channelListSize; j++) {
                channelIds.append(channelList.get(j).getChannelId());
                // The separator is skipped after the last id, so ids a, b and c become a,b,c.
                if (j != (channelListSize - 1)) {
                    channelIds.append(",");
                }
            }
        }
        return channelIds.toString();
    }

    @Override
    public GetChannelListService getGetChannelListService() {
        return getChannelListService;
    }

    @Override
    public WeakReference<ChannelListContract.View> getWrChannelListView() {
        return wrChannelListView;
    }
}
