package com.renlevia.infiniti.connect.presenter.channels.infiniti;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteChannelPayload;
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse;
import com.renlevia.infiniti.connect.model.internal.service.channels.DeleteChannelServiceImpl;
import com.renlevia.infiniti.connect.model.service.channels.DeleteChannelService;
import com.renlevia.infiniti.connect.model.util.InfinitiChannelResponseHolder;
import com.renlevia.infiniti.connect.presenter.folder.DeleteFolderPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.DeleteChannelContract;

/**
 * A {@link DeleteFolderPresenter} responsible to execute the delete channel request
 * Infiniti specific.
 */
public class InfinitiDeleteChannelPresenter extends DeleteFolderPresenter implements DeleteChannelContract.UserActionListener,
        DeleteChannelService.DeleteChannelCallback {


    /**
     * Unlike the create presenters, the callbacks use this view without a null check, so it must
     * be non-null.
     */
    private final DeleteChannelContract.View deleteChannelView;
    private final DeleteChannelService deleteChannelService;

    /**
     * Constructor of a Delete Folder presenter, receiving the ui contract
     * to return the result
     *
     * @param deleteChannelView the contract ui component
     */
    public InfinitiDeleteChannelPresenter(DeleteChannelContract.View deleteChannelView) {
        this.deleteChannelView = deleteChannelView;
        this.deleteChannelService = new DeleteChannelServiceImpl();
    }

    /**
     * Method responsible to delete a folder
     *
     * @param folderId   the identifier of the folder
     * @param folderName if is a favorite etc
     */
    @Override
    public void deleteFolder(String folderId, String folderName) {
        // The folderId and folderName arguments become the channel's id and name. The payload's
        // folder fields come from the shared holder instead.
        DeleteChannelPayload channelPayload = new DeleteChannelPayload();
        channelPayload.setChannelId(folderId);
        channelPayload.setChannelName(folderName);
        channelPayload.setChannelContentType("DESTINATIONS");
        // Reads whatever channel response the holder currently has, so it must be set before a
        // delete. If it returns null, the next line throws.
        ChannelResponse channelResponse = InfinitiChannelResponseHolder.getInstance().getChannelResponse();
        channelPayload.setFolderId(channelResponse.getFolderId());
        channelPayload.setFolderName(channelResponse.getFolderName());
        deleteChannel(channelPayload);

    }

    /**
     * Method invoked when the response from the server is successful
     *
     * @param emptyResponse empty response
     */
    @Override
    public void onChannelDeletedSuccess(EmptyResponse emptyResponse, String conversationId) {
        // Loading is switched off on both outcomes, matching the showLoading(true) in
        // deleteChannel.
        deleteChannelView.showLoading(false);
        deleteChannelView.deleteChannelSuccess(conversationId);
    }

    /**
     * Method Invoked when the service responds with an error.
     *
     * @param responseError {@link SXMTelematicsError} object containing the error details.
     */
    @Override
    public void onChannelDeleteFailed(SXMTelematicsError responseError, String conversationId) {
        deleteChannelView.showLoading(false);
        deleteChannelView.deleteChannelFailure(responseError, conversationId);
    }

    /**
     * Method responsible to delete the channel
     *
     * @param deleteChannelPayload the payload of the delete channel
     */
    @Override
    public void deleteChannel(DeleteChannelPayload deleteChannelPayload) {
        deleteChannelView.showLoading(true);
        // This presenter receives the result. Each request gets a new conversation id.
        deleteChannelService.deleteDestinations(deleteChannelPayload, Utils.generateConversationId(), this);
    }

}
