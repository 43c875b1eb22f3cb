package com.renlevia.connect.shared.model.service.carfinder;

import com.renlevia.connect.shared.commons.entities.response.carfinder.CarLocation;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Fetches the last known CarLocation for a vin; both callbacks echo the conversation id, so one
 * listener can serve several requests.
 */
public interface CarFinderLastStatusService {
    interface CarFinderLastStatusCallback {
        void onCarLastStatusSuccess(CarLocation carLocation, String conversationId);
        void onCarLastStatusFailure(SXMTelematicsError error, String conversationId);
    }

    void executeCarFinderLastStatusService(String vin, String conversationId, CarFinderLastStatusCallback callback);
}
