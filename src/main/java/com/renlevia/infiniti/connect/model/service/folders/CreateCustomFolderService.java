package com.renlevia.infiniti.connect.model.service.folders;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.folder.CustomFolderPayload;
import com.renlevia.infiniti.connect.model.entities.response.folder.CreateCustomFolderResponse;

/**
 * Creates a user-defined folder. The result comes back as a CreateCustomFolderResponse together
 * with the conversation id.
 */
public interface CreateCustomFolderService {

    void createCustomFolder(CustomFolderPayload customFolderPayload, CreateCustomFolderCallback callback, String conversationId);

    interface CreateCustomFolderCallback {

        void onCreateCustomFolderSuccess(CreateCustomFolderResponse createCustomFolderResponse, String conversationId);

        void onCreateCustomFolderFailure(SXMTelematicsError error, String conversationId);
    }
}
