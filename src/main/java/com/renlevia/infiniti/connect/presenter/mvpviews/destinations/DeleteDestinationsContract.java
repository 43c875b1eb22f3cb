package com.renlevia.infiniti.connect.presenter.mvpviews.destinations;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

import java.util.List;

public interface DeleteDestinationsContract {
    interface UserActionListener {
        /**
         * Deletes several destinations of one channel in a single call.
         */
        void deleteDestinations(String folderId, String folderName, String channelId, String channelName,
                                List<String> destinationIds);
    }

    interface View extends SXMMVPView {
        /**
         * Both outcomes echo the destination ids and conversationId, so the view knows which
         * entries the result covers.
         */
        void deleteDestinationsSuccess(List<String> destinationIds, String conversationId);

        void deleteDestinationsFailure(SXMTelematicsError telematicsError, List<String> destinationIds, String conversationId);
    }
}
