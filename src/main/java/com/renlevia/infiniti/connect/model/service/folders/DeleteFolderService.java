/*
 * Declares deletion of a folder identified by both its id and its name; success carries no
 * response body, only the conversation id, while failure adds an SXMTelematicsError.
 */
package com.renlevia.infiniti.connect.model.service.folders;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface DeleteFolderService {

    void deleteFolder(String folderId, String folderName, String conversationId, DeleteFolderCallback callback);

    /**
     * Both outcomes report the conversation id passed in.
     */
    interface DeleteFolderCallback {

        void onFolderDeletedSuccess(String conversationId);

        void onFolderDeleteFailed(SXMTelematicsError error, String conversationId);

    }
}
