/*
 * Deletes a folder for a view through the delete service. deleteFolder turns loading on and sends
 * the folder ID and name with a new conversation ID, with this presenter as the callback. The
 * success and failure callbacks turn loading off and forward the conversation ID, or the error and
 * the ID, to the view.
 */
package com.renlevia.infiniti.connect.presenter.folder.nissan;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.internal.service.folders.DeleteFolderServiceImpl;
import com.renlevia.infiniti.connect.model.service.folders.DeleteFolderService;
import com.renlevia.infiniti.connect.presenter.folder.DeleteFolderPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.folders.DeleteFolderContract;

public class NissanDeleteFolderPresenter extends DeleteFolderPresenter implements DeleteFolderContract.UserActionListener, DeleteFolderService.DeleteFolderCallback {

    private final DeleteFolderContract.View deleteFolderView;
    private final DeleteFolderService deleteFolderService;

    /**
     * Package-private, so code outside this package, such as callers of the factory, cannot call
     * it directly and must get the presenter through the factory.
     */
    NissanDeleteFolderPresenter(DeleteFolderContract.View deleteFolderView) {
        this.deleteFolderView = deleteFolderView;
        this.deleteFolderService = new DeleteFolderServiceImpl();
    }

    @Override
    public void deleteFolder(String folderId, String folderName) {
        // Turned off again in whichever callback the service invokes.
        deleteFolderView.showLoading(true);
        // A new conversation ID is made for each delete; passing this presenter as the callback
        // routes the outcome to the two methods below.
        deleteFolderService.deleteFolder(folderId, folderName, Utils.generateConversationId(), this);
    }

    @Override
    public void onFolderDeletedSuccess(String conversationId) {
        // Loading goes off before the view is told the delete succeeded.
        deleteFolderView.showLoading(false);
        deleteFolderView.deleteFolderSuccess(conversationId);
    }

    @Override
    public void onFolderDeleteFailed(SXMTelematicsError sxmTelematicsError, String conversationId) {
        deleteFolderView.showLoading(false);
        deleteFolderView.deleteFolderFailure(sxmTelematicsError, conversationId);
    }
}
