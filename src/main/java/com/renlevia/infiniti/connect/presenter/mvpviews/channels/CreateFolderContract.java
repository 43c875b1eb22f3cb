/*
 * Declares folder creation from a FolderPayLoad. Results come through a CreateFolderService
 * callback passed with each call, and through view callbacks tagged with the conversation id.
 */
package com.renlevia.infiniti.connect.presenter.mvpviews.channels;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;
import com.renlevia.infiniti.connect.model.entities.request.channels.FolderPayLoad;
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse;
import com.renlevia.infiniti.connect.model.service.channels.CreateFolderService;

public interface CreateFolderContract {
    interface UserActionListener {
        void createFolder(FolderPayLoad folderPayLoad, CreateFolderService.CreateFolderCallback callback);
    }

    interface View extends SXMMVPView {
        /**
         * Success carries a CreateChannelResponse, the same response type that channel creation
         * uses.
         */
        void onCreateFolderSuccess(CreateChannelResponse createFolderResponse, String conversationId);

        void onCreateFolderFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }
}
