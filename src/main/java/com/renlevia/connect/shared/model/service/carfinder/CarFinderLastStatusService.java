package com.renlevia.connect.shared.model.service.carfinder;

import com.renlevia.connect.shared.commons.entities.response.carfinder.CarLocation;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Fetches the last known CarLocation for a vin; both callbacks echo the vin, so one listener can
 * serve several vehicles.
 */
public interface CarFinderLastStatusService {
    interface CarFinderLastStatusCallback {
        void onCarLastStatusSuccess(CarLocation carLocation, String vin);
        void onCarLastStatusFailure(SXMTelematicsError error, String vin);
    }

    void executeCarFinderLastStatusService(String vin, String deviceToken, CarFinderLastStatusCallback callback);
}
