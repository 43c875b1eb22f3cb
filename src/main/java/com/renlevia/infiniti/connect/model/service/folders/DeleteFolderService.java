package com.renlevia.infiniti.connect.model.service.folders;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface DeleteFolderService {

    void deleteFolder(String deviceId, String folderId, String vin, DeleteFolderCallback callback);

    /**
     * Success reports the folderId, while failure reports a channelType string instead.
     */
    interface DeleteFolderCallback {

        void onFolderDeletedSuccess(String folderId);

        void onFolderDeleteFailed(SXMTelematicsError error, String channelType);

    }
}
