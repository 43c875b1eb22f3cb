package com.renlevia.infiniti.connect.model.service.destinations;

import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DestinationPayload;

public interface SendPOIToVehicleService {

    void sendPOIToVehicle(DestinationPayload payload, String vin, POICallback callback);

    /**
     * The overload is chosen by callback type, so passing a bare null callback is ambiguous and
     * needs a cast.
     */
    void sendPOIToVehicle(DestinationPayload payload, String vin, NissanPOICallback callback);

    interface POICallback {

        void onSendPOIToVehicleSuccess(EmptyResponse response, String vin);

        void onSendPOIToVehicleFailure(SXMTelematicsError error, String vin);

    }

    /**
     * On success this reports the channel id, destination id and destination version instead of
     * the vin. Failure still reports the vin.
     */
    interface NissanPOICallback {

        void onSendPOIToVehicleSuccess(EmptyResponse response, String channelId, String destinationId, String destinationVersion);

        void onSendPOIToVehicleFailure(SXMTelematicsError error, String vin);

    }
}
