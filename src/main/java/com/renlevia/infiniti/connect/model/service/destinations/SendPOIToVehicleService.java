/*
 * Declares sending one DestinationPayload to the vehicle, with two overloads that differ only in
 * callback type, so the static type of the callback selects which one runs.
 */
package com.renlevia.infiniti.connect.model.service.destinations;

import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DestinationPayload;

public interface SendPOIToVehicleService {

    void sendPOIToVehicle(DestinationPayload payload, String conversationId, POICallback callback);

    /**
     * A callback typed as both POICallback and NissanPOICallback, or a bare null, makes the call
     * ambiguous and it will not compile; neither interface has a single abstract method, so a
     * lambda cannot be passed either.
     */
    void sendPOIToVehicle(DestinationPayload payload, String conversationId, NissanPOICallback callback);

    interface POICallback {

        void onSendPOIToVehicleSuccess(EmptyResponse response, String conversationId);

        void onSendPOIToVehicleFailure(SXMTelematicsError error, String conversationId);

    }

    /**
     * On success this also reports the folder id and channel id taken from the response. Failure
     * reports only the conversation id.
     */
    interface NissanPOICallback {

        void onSendPOIToVehicleSuccess(EmptyResponse response, String folderId, String channelId, String conversationId);

        void onSendPOIToVehicleFailure(SXMTelematicsError error, String conversationId);

    }
}
