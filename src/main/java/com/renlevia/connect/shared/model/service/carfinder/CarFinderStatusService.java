package com.renlevia.connect.shared.model.service.carfinder;

import com.renlevia.connect.shared.commons.entities.response.carfinder.CarLocation;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface CarFinderStatusService {

    interface CarFinderStatusCallback {
        void onCarStatusSuccess(CarLocation carLocation, String vin);

        void onCarStatusFailure(SXMTelematicsError error, String vin);
    }

    /**
     * Unlike CarFinderLastStatusService, this lookup also takes a requestID, so it reports status
     * for one specific request.
     */
    void executeCarFinderStatusService(String vin, String deviceToken, String requestID, CarFinderStatusCallback carFinderStatusCallback);
}
