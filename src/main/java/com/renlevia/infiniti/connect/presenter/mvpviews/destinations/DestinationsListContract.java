package com.renlevia.infiniti.connect.presenter.mvpviews.destinations;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;

import java.util.List;

public interface DestinationsListContract {
    interface UserActionListener {
        /**
         * Fetches the destinations of one channel, and success and error echo the request's
         * conversationId.
         * showEmptyListError is a separate callback from the error path.
         */
        void fetchDestinationsForChannel(String folderId, String channelId);
    }

    interface View extends SXMMVPView {
        void onGetDestinationListSuccess(List<DestinationResponse> destinationResponses, String conversationId);

        void onGetDestinationsListError(SXMTelematicsError error, String conversationId);

        void showEmptyListError();
    }
}
