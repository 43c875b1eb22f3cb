/*
 * Creates a custom folder as a channel inside an existing folder. createCustomFolder turns loading
 * on and fills a channel payload with a fixed folder name and content type. The user's text
 * becomes the channel name, and the folder ID is taken from the shared response holder's recently
 * saved model. The payload goes to the channel service with this presenter as the callback. The
 * two callbacks turn loading off and forward the result, and they do nothing if no view was given.
 */
package com.renlevia.infiniti.connect.presenter.folder.infiniti;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.infiniti.connect.model.entities.request.channels.ChannelPayLoad;
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse;
import com.renlevia.infiniti.connect.model.internal.service.channels.CreateChannelServiceImpl;
import com.renlevia.infiniti.connect.model.service.channels.CreateChannelService;
import com.renlevia.infiniti.connect.model.util.InfinitiChannelResponseHolder;
import com.renlevia.infiniti.connect.presenter.folder.CreateCustomFolderPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.CreateChannelContract;

public class InfinitiCreateCustomFolderPresenter extends CreateCustomFolderPresenter implements SXMPresenter, CreateChannelContract.UserActionListener, CreateChannelService.CreateChannelCallback {

    private final CreateChannelContract.View createChannelView;
    /**
     * Made once in the constructor and used by both createChannel overloads.
     */
    private final CreateChannelService createChannelService;

    public InfinitiCreateCustomFolderPresenter(CreateChannelContract.View createChannelView) {
        this.createChannelView = createChannelView;
        this.createChannelService = new CreateChannelServiceImpl();
    }

    @Override
    public void createChannel(ChannelPayLoad channelPayLoad, CreateChannelService.CreateChannelCallback createChannelCallback) {
        // Results go to the callback the caller supplies, not to this presenter, so this path
        // leaves the view's loading state and result methods alone.
        this.createChannelService.createChannels(channelPayLoad, createChannelCallback, Utils.generateConversationId());
    }

    @Override
    public void createChannel(ChannelPayLoad channelPayLoad) {
        // Passing this presenter as the callback sends the outcome into onCreateChannelSuccess or
        // onCreateChannelFailure below.
        this.createChannelService.createChannels(channelPayLoad, this, Utils.generateConversationId());
    }

    @Override
    public void onCreateChannelSuccess(CreateChannelResponse createChannelResponse, final String conversationId) {
        // With no view there is nowhere to report the result, so it is dropped.
        if (createChannelView == null) {
            return;
        }
        this.createChannelView.showLoading(false);
        this.createChannelView.onCreateChannelSuccess(createChannelResponse, conversationId);
    }

    @Override
    public void onCreateChannelFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // Same guard as on success: a missing view means the failure is ignored.
        if (createChannelView == null) {
            return;
        }
        this.createChannelView.showLoading(false);
        this.createChannelView.onCreateChannelFailure(sxmTelematicsError, conversationId);
    }

    @Override
    public void createCustomFolder(String folderName) {
        // Loading turned on here is turned off only by this presenter's own callbacks, which the
        // single-argument createChannel below wires up.
        createChannelView.showLoading(true);

        ChannelPayLoad channelPayLoad = new ChannelPayLoad();
        // Folder name and content type are fixed; the name the user enters becomes the channel
        // name on the next lines, not the folder name.
        channelPayLoad.setFolderName("MY DESTINATIONS");
        channelPayLoad.setChannelContentType("DESTINATIONS");
        channelPayLoad.setChannelName(folderName);
        // Expects the shared holder to already hold a recently saved model, whose folder ID
        // decides where the channel is created.
        channelPayLoad.setFolderId(InfinitiChannelResponseHolder.getInstance().getRecentlySavedModel().getFolderId());
        createChannel(channelPayLoad);
    }
}
