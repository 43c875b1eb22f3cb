/*
 * Loads the destination channel list and creates the "MY DESTINATIONS" folder or its channels when
 * asked. getChannelList posts a refresh-start event on the UI bus, then asks the subclass-supplied
 * service for the "DESTINATIONS" list. A successful fetch stores the list, picks up the folder id
 * of the first entry in "MY DESTINATIONS", and calls validateChannelList. Folder and channel
 * creation go through short-lived CreateFolderPresenter and CreateChannelPresenter instances with
 * this object as the callback, so their results update folderId and the FAVORITES/RECENTS flags
 * before validateChannelList runs again. Every failure goes to onChannelListError on the weakly
 * held view, if it is still alive.
 */
package com.renlevia.infiniti.connect.presenter.factory.channels;

import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.channels.ChannelPayLoad;
import com.renlevia.infiniti.connect.model.entities.request.channels.FolderPayLoad;
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse;
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse;
import com.renlevia.infiniti.connect.model.events.DestinationsUpdatedEvent;
import com.renlevia.infiniti.connect.model.service.channels.CreateChannelService;
import com.renlevia.infiniti.connect.model.service.channels.CreateFolderService;
import com.renlevia.infiniti.connect.model.service.channels.GetChannelListService;
import com.renlevia.infiniti.connect.presenter.channels.CreateChannelPresenter;
import com.renlevia.infiniti.connect.presenter.channels.CreateFolderPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.ChannelListContract;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.CreateChannelContract;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.CreateFolderContract;
import com.renlevia.infiniti.connect.model.enums.DestinationEventType;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class GetChannelListPresenter implements ChannelListContract.GetChannelListPresenter,
        GetChannelListService.GetChannelListCallback, CreateChannelService.CreateChannelCallback,
        ChannelListContract.UserActionListener, CreateFolderService.CreateFolderCallback {

    /**
     * Last list from a successful fetch; it can be null because the service's value is stored
     * unchecked.
     */
    protected List<ChannelResponse> channelResponse;
    /**
     * Id of the "MY DESTINATIONS" folder. It stays null until a fetched list or a create response
     * supplies it, and once set it persists across later fetches that find no match.
     */
    protected String folderId = null;
    /**
     * These flags are only ever set to true, by the create callbacks, and nothing in this class
     * clears them.
     */
    protected boolean isFavoritesPresent = false;
    protected boolean isRecentPresent = false;

    /**
     * Returns null if the subclass gives no reference or the view has been garbage-collected, so
     * every caller must null-check.
     */
    protected ChannelListContract.View getContractView() {
        WeakReference<ChannelListContract.View> channelListViewWR  = getWrChannelListView();
        if (channelListViewWR != null) {
            return channelListViewWR.get();
        }
        return null;
    }

    @Override
    public void getChannelList() {
        // Subscribers see REFRESH_START before the request is issued.
        BusProvider.getUIBusInstance().post(new DestinationsUpdatedEvent(DestinationEventType.REFRESH_START));

        getGetChannelListService().getChannelList(Utils.generateConversationId(), this, "DESTINATIONS");
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void sendRequestToCreateFolder(String folderName) {

        FolderPayLoad folderPayLoad = new FolderPayLoad();
        // The folder name is fixed and the argument becomes the channel name, e.g.
        // sendRequestToCreateFolder("FAVORITES") asks for folder "MY DESTINATIONS" containing
        // channel "FAVORITES".
        folderPayLoad.setFolderName("MY DESTINATIONS");
        folderPayLoad.setChannelContentType("DESTINATIONS");
        folderPayLoad.setChannelName(folderName);

        // The viewless presenter forwards to this object as callback, so the result lands in
        // onCreateFolderSuccess or onCreateFolderFailure below.
        CreateFolderContract.UserActionListener userActionListener = new CreateFolderPresenter();
        userActionListener.createFolder(folderPayLoad, this);
    }

    @Override
    public void sendRequestToCreateChannel(String channelName) {

        ChannelPayLoad createChannelRequest = new ChannelPayLoad();
        // Without a known folder id, the request names the folder only by "MY DESTINATIONS".
        if (folderId != null) {
            createChannelRequest.setFolderId(folderId);
        }
        createChannelRequest.setFolderName("MY DESTINATIONS");
        createChannelRequest.setChannelContentType("DESTINATIONS");
        createChannelRequest.setChannelName(channelName);

        CreateChannelContract.UserActionListener channelActionListener = new CreateChannelPresenter();
        channelActionListener.createChannel(createChannelRequest, this);
    }

    @Override
    public void onGetChannelListSuccess(List<ChannelResponse> channelResponse, String conversationId) {

        this.channelResponse = channelResponse;
        // A null list skips the scan, leaving folderId unchanged, but validation still runs.
        if (channelResponse != null) {

            for (ChannelResponse channel : channelResponse) {

                // Case-insensitive, and the first matching channel wins; a list with no match
                // keeps any earlier folderId.
                if ((channel.getFolderName()).equalsIgnoreCase("MY DESTINATIONS")) {

                    folderId = channel.getFolderId();
                    break;
                }
            }
        }

        validateChannelList(conversationId);

    }

    @Override
    public void onGetChannelListFailure(SXMTelematicsError responseError, String conversationId) {
        ChannelListContract.View channelListView = getContractView();
        if (channelListView != null) {
            channelListView.onChannelListError(responseError, conversationId);
        }

    }

    @Override
    public void onCreateChannelSuccess(CreateChannelResponse createChannelResponse, String conversationId) {
        // Names match case-insensitively. Any other channel name sets no flag but still triggers
        // validation. folderId is filled only when still unknown, so an id from the fetched list
        // is kept.
        if (createChannelResponse.getChannelName().equalsIgnoreCase("RECENTS")) {
            isRecentPresent = true;
            if (folderId == null) {
                folderId = createChannelResponse.getFolderId();

            }

        } else if (createChannelResponse.getChannelName().equalsIgnoreCase("FAVORITES")) {
            isFavoritesPresent = true;
            if (folderId == null) {
                folderId = createChannelResponse.getFolderId();

            }
        }

        validateChannelList(conversationId);
    }

    @Override
    public void onCreateChannelFailure(SXMTelematicsError responseError, String conversationId) {
        // Creation failures reuse the list-error callback, so the view cannot tell them apart from
        // fetch failures by method.
        ChannelListContract.View channelListView = getContractView();
        if (channelListView != null) {
            channelListView.onChannelListError(responseError, conversationId);
        }
    }

    @Override
    public void onCreateFolderSuccess(CreateChannelResponse createChannelResponse, String conversationId) {

        // Unlike channel creation, a folder response always overwrites folderId, even when one is
        // already known.
        folderId = createChannelResponse.getFolderId();

        if (createChannelResponse.getChannelName().equalsIgnoreCase("RECENTS")) {
            isRecentPresent = true;
        } else if (createChannelResponse.getChannelName().equalsIgnoreCase("FAVORITES")) {
            isFavoritesPresent = true;
        }

        validateChannelList(conversationId);

    }

    @Override
    public void onCreateFolderFailure(SXMTelematicsError responseError, String conversationId) {
        ChannelListContract.View channelListView = getContractView();
        if (channelListView != null) {
            channelListView.onChannelListError(responseError, conversationId);
        }
    }

    /**
     * Subclasses supply the view reference, and may return null, which getContractView handles.
     */
    public abstract WeakReference<ChannelListContract.View> getWrChannelListView();

    /**
     * Service used by getChannelList; subclasses choose the implementation.
     */
    public abstract GetChannelListService getGetChannelListService();

}
