package com.renlevia.connect.shared.model.service.carfinder;

import com.renlevia.connect.shared.commons.entities.response.carfinder.CarLocation;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface CarFinderStatusService {

    interface CarFinderStatusCallback {
        void onCarStatusSuccess(CarLocation carLocation, String conversationId);

        void onCarStatusFailure(SXMTelematicsError error, String conversationId);
    }

    /**
     * Unlike CarFinderLastStatusService, this lookup also takes a serviceRequestId, so it reports status
     * for one specific request.
     */
    void executeCarFinderStatusService(String vin, String conversationId, String serviceRequestId, CarFinderStatusCallback carFinderStatusCallback);
}
