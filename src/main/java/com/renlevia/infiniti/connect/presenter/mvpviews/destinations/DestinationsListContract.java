package com.renlevia.infiniti.connect.presenter.mvpviews.destinations;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;

import java.util.List;

public interface DestinationsListContract {
    interface UserActionListener {
        /**
         * Fetches the destinations of one channel, and success and error echo that channelId.
         * showEmptyListError is a separate callback from the error path.
         */
        void fetchDestinationsForChannel(String channelId, String conversationId);
    }

    interface View extends SXMMVPView {
        void onGetDestinationListSuccess(List<DestinationResponse> featureResponses, String channelId);

        void onGetDestinationsListError(SXMTelematicsError error, String channelId);

        void showEmptyListError();
    }
}
