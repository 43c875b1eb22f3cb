package com.renlevia.infiniti.connect.model.service.destinations;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;

import java.util.List;

public interface GetDestinationsListService {

    /**
     * Both callbacks identify results by channelType, not by vin.
     */
    void getDestinationsList(String vin, String locale, String channelType, DestinationsListCallback callback);

    interface DestinationsListCallback {

        void onGetDestinationsListFailure(SXMTelematicsError error, String channelType);

        void onGetDestinationsListSuccess(List<DestinationResponse> destinationResponse, String channelType);
    }
}
