/*
 * Runs a folder delete from a view. deleteFolder turns the view's loading indicator on and hands
 * the request to the delete service, passing this presenter as the callback. The service's result
 * comes back through one of the two callback methods, which turn loading off and pass the outcome
 * on to the view. start and stop do nothing.
 */
package com.renlevia.infiniti.connect.presenter.factory.folders;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.infiniti.connect.model.internal.service.folders.DeleteFolderServiceImpl;
import com.renlevia.infiniti.connect.model.service.folders.DeleteFolderService;
import com.renlevia.infiniti.connect.presenter.mvpviews.folders.DeleteFolderContract;

public class DeleteFolderPresenter implements SXMPresenter, DeleteFolderContract.UserActionListener, DeleteFolderService.DeleteFolderCallback {

    private final DeleteFolderContract.View deleteFolderView;
    /**
     * Built by the constructor rather than passed in, so each presenter has its own service.
     */
    private final DeleteFolderService deleteFolderService;

    public DeleteFolderPresenter(DeleteFolderContract.View deleteFolderView) {
        this.deleteFolderView = deleteFolderView;
        this.deleteFolderService = new DeleteFolderServiceImpl();
    }


    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void deleteFolder(String folderId, String folderName) {
        // The loading indicator is turned on here and turned off in each of the two callbacks, so
        // it clears on success and on failure.
        deleteFolderView.showLoading(true);
        // A new conversation ID is made for each request; the callbacks receive a conversation ID,
        // which they pass to the view unchanged.
        deleteFolderService.deleteFolder(folderId, folderName, Utils.generateConversationId(), this);
    }

    @Override
    public void onFolderDeletedSuccess(String conversationId) {
        // Loading is turned off before the view is told the result.
        deleteFolderView.showLoading(false);
        deleteFolderView.deleteFolderSuccess(conversationId);
    }

    @Override
    public void onFolderDeleteFailed(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // The error and conversation ID reach the view exactly as the service reported them.
        deleteFolderView.showLoading(false);
        deleteFolderView.deleteFolderFailure(sxmTelematicsError, conversationId);
    }
}
