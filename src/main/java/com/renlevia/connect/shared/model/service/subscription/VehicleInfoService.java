package com.renlevia.connect.shared.model.service.subscription;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface VehicleInfoService {
    /**
     * Fetches one Vehicle for an account and service. Both callbacks return a serviceId string.
     */
    void getVehicleInfo(String accountId, String serviceId, VehicleInfoCallback vehicleInfoServiceCallback);

    interface VehicleInfoCallback {
        void onVehicleInfoSuccess(Vehicle vehicle, String serviceId);

        void onVehicleInfoFailure(SXMTelematicsError error, String serviceId);

    }
}
