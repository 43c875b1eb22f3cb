package com.renlevia.infiniti.connect.presenter.mvpviews.destinations;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

import java.util.List;

public interface DeleteDestinationsContract {
    interface UserActionListener {
        /**
         * Deletes several destinations of one channel in a single call.
         */
        void deleteDestinations(String accountId, String vin, String userToken, String channelId,
                                List<String> destinationcGuids);
    }

    interface View extends SXMMVPView {
        /**
         * Both outcomes echo the destination ids and channelId, so the view knows which entries
         * the result covers.
         */
        void deleteDestinationsSuccess(List<String> destinationcGuids, String channelId);

        void deleteDestinationsFailure(SXMTelematicsError telematicsError, List<String> destinationIds, String channelId);
    }
}
