/*
 * Creates a custom folder directly through the folder service. createCustomFolder turns loading
 * on, builds a payload with content type DESTINATIONS and the user's folder name, and sends it
 * with a new conversation ID and this presenter as the callback. On success the folder ID and name
 * are read from the response and passed to the view. On failure the error is passed on. Both
 * callbacks turn loading off first. The view is used without a null check, so it must be non-null.
 */
package com.renlevia.infiniti.connect.presenter.folder.nissan;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.infiniti.connect.model.entities.request.folder.CustomFolderPayload;
import com.renlevia.infiniti.connect.model.entities.response.folder.CreateCustomFolderResponse;
import com.renlevia.infiniti.connect.model.internal.service.folders.CreateCustomFolderServiceImpl;
import com.renlevia.infiniti.connect.model.service.folders.CreateCustomFolderService;
import com.renlevia.infiniti.connect.presenter.folder.CreateCustomFolderPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.folders.CreateCustomFolderContract;

public class NissanCreateCustomFolderPresenter extends CreateCustomFolderPresenter implements SXMPresenter, CreateCustomFolderContract.UserActionListener, CreateCustomFolderService.CreateCustomFolderCallback {

    private final CreateCustomFolderContract.View createCustomFolderView;
    /**
     * Made in the constructor; each presenter owns its own folder service.
     */
    private final CreateCustomFolderService createCustomFolderService;

    public NissanCreateCustomFolderPresenter(CreateCustomFolderContract.View createCustomFolderView) {
        this.createCustomFolderView = createCustomFolderView;
        this.createCustomFolderService = new CreateCustomFolderServiceImpl();
    }

    @Override
    public void onCreateCustomFolderSuccess(CreateCustomFolderResponse createCustomFolderResponse, String conversationId) {
        // Loading goes off before the view sees the outcome, on both the success and failure
        // paths.
        this.createCustomFolderView.showLoading(false);
        // The view gets the ID and name the server returned, not the name the user typed.
        String folderId = createCustomFolderResponse.getFolderId();
        String folderName = createCustomFolderResponse.getFolderName();
        createCustomFolderView.onCreateCustomFolderSuccess(folderId, folderName, conversationId);
    }

    @Override
    public void onCreateCustomFolderFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // Error and conversation ID are passed through unchanged.
        this.createCustomFolderView.showLoading(false);
        this.createCustomFolderView.onCreateCustomFolderFailure(sxmTelematicsError, conversationId);
    }

    @Override
    public void createCustomFolder(String folderName) {
        // Turned off again by whichever callback the service invokes.
        createCustomFolderView.showLoading(true);

        CustomFolderPayload customFolderPayload = new CustomFolderPayload();
        // Here the user's text is the folder name itself; no parent folder ID is sent.
        customFolderPayload.setContentType("DESTINATIONS");
        customFolderPayload.setFolderName(folderName);
        // A new conversation ID is made for each call, and passing this presenter as the callback
        // routes the result into the two methods above.
        createCustomFolderService.createCustomFolder(customFolderPayload, this, Utils.generateConversationId());
    }

}
