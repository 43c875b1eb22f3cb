/*
 * Declares an asynchronous lookup of a single vehicle's details by vin, reported through the
 * nested callback.
 */
package com.renlevia.connect.shared.model.service.subscription;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface VehicleInfoService {
    /**
     * Fetches one Vehicle by vin. Both callbacks return the conversation id.
     */
    void getVehicleInfo(String vin, String conversationId, VehicleInfoCallback vehicleInfoServiceCallback);

    /**
     * Success delivers a Vehicle and failure an SXMTelematicsError, so an implementer handles both
     * paths.
     */
    interface VehicleInfoCallback {
        void onVehicleInfoSuccess(Vehicle vehicle, String conversationId);

        void onVehicleInfoFailure(SXMTelematicsError error, String conversationId);

    }
}
