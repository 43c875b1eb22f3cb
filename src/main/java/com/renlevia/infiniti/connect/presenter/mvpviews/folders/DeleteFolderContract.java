package com.renlevia.infiniti.connect.presenter.mvpviews.folders;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

public interface DeleteFolderContract {
    interface UserActionListener {
        /**
         * Folders are identified by containerName, and both outcomes echo it back to the view.
         */
        void deleteFolder(String containerName, String conversationId);
    }

    interface View extends SXMMVPView {
        void deleteFolderSuccess(String containerName);

        void deleteFolderFailure(SXMTelematicsError telematicsError, String containerName);
    }
}
