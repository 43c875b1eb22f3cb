package com.renlevia.infiniti.connect.presenter.mvpviews.folders;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

public interface DeleteFolderContract {
    interface UserActionListener {
        /**
         * Folders are identified by folderId and folderName, and both outcomes echo the request's
         * conversationId back to the view.
         */
        void deleteFolder(String folderId, String folderName);
    }

    interface View extends SXMMVPView {
        void deleteFolderSuccess(String conversationId);

        void deleteFolderFailure(SXMTelematicsError telematicsError, String conversationId);
    }
}
