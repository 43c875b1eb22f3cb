/*
 * Declares creating a custom folder from its name alone, with view callbacks that report the
 * outcome together with a conversation id.
 */
package com.renlevia.infiniti.connect.presenter.mvpviews.folders;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

public interface CreateCustomFolderContract {
    interface UserActionListener {
        void createCustomFolder(String folderName);
    }

    interface View extends SXMMVPView {
        /**
         * On success the view gets a folderId back, alongside the folder name and the conversation
         * id.
         */
        void onCreateCustomFolderSuccess(String folderId, String folderName, String conversationId);

        /**
         * Failure reports only conversationId; success also reports folderId and folderName.
         */
        void onCreateCustomFolderFailure(SXMTelematicsError telematicsError, String conversationId);
    }
}
