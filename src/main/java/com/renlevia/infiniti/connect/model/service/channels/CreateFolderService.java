package com.renlevia.infiniti.connect.model.service.channels;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.channels.FolderPayLoad;
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse;

/**
 * Creates a folder. On success the result comes back as a CreateChannelResponse, the same type
 * that channel creation uses, along with the conversation id.
 */
public interface CreateFolderService {

    void createFolder(FolderPayLoad folderPayLoad, CreateFolderCallback callback, String conversationId);

    interface CreateFolderCallback {

        void onCreateFolderSuccess(CreateChannelResponse folderResponse, String conversationId);

        void onCreateFolderFailure(SXMTelematicsError error, String conversationId);
    }
}
