/*
 * Sends folder-creation requests to a CreateFolderServiceImpl, with a new conversation id for each
 * call, and relays results to an optional view. The only request method takes an explicit
 * callback, so the service reports to that callback. This presenter's own success and failure
 * handlers reach the view only when this presenter is itself passed as that callback. start and
 * stop are empty.
 */
package com.renlevia.infiniti.connect.presenter.channels;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.infiniti.connect.model.entities.request.channels.FolderPayLoad;
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse;
import com.renlevia.infiniti.connect.model.internal.service.channels.CreateFolderServiceImpl;
import com.renlevia.infiniti.connect.model.service.channels.CreateFolderService;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.CreateFolderContract;

/**
 *  Presenter implementation for creating folder.
 */
public class CreateFolderPresenter implements SXMPresenter, CreateFolderContract.UserActionListener,
        CreateFolderService.CreateFolderCallback{

    private final CreateFolderService createFolderService;

    private final CreateFolderContract.View createFolderView;

    /**
     * Default Constructor
     */
    public CreateFolderPresenter() {

        this.createFolderService = new CreateFolderServiceImpl();
        // GetChannelListPresenter builds instances with this form and supplies itself as the
        // callback, so the null view is never consulted there.
        this.createFolderView = null;

    }

    /**
     * Constructor for the CreateFolderPresenter.
     *
     * @param createFolderView
     */
    public CreateFolderPresenter(CreateFolderContract.View createFolderView) {

        this.createFolderView = createFolderView;
        this.createFolderService = new CreateFolderServiceImpl();

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void start() {

    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void stop() {

    }


    @Override
    public void createFolder(FolderPayLoad folderPayLoad, CreateFolderService.CreateFolderCallback createFolderCallback) {

        // A conversation id is generated per request, and the callbacks receive a conversation id
        // alongside the result.
        createFolderService.createFolder(folderPayLoad, createFolderCallback, Utils.generateConversationId());

    }

    @Override
    public void onCreateFolderSuccess(CreateChannelResponse createChannelResponse, String conversationId) {

        // Without a view the success result is silently dropped.
        if (null == createFolderView) {
            return;
        }
        createFolderView.onCreateFolderSuccess(createChannelResponse, conversationId);
    }

    @Override
    public void onCreateFolderFailure(SXMTelematicsError responseError, String conversationId) {
        // Same guard as the success path: a missing view swallows the error.
        if (null == createFolderView) {
            return;
        }
        createFolderView.onCreateFolderFailure(responseError, conversationId);
    }


}
