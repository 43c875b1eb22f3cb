/*
 * Declares a fetch of geofences as a list, narrowed by a subset string, with results and errors
 * tagged by the conversation id.
 */
package com.renlevia.connect.shared.model.service.geofence;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface GetActiveGeoFenceService {

    interface GetActiveGeoFenceCallback {
        void onGetGeoFenceSuccess(List<GeoFence> geoFenceList, String conversationId);

        /**
         * This failure signature is identical to GetGeoFenceByIdCallback's, so a class
         * implementing both callbacks gets one shared failure method.
         */
        void onGetGeoFenceFailure(SXMTelematicsError error, String conversationId);
    }

    void getActiveGeoFences(String conversationId, String subset, GetActiveGeoFenceCallback getActiveGeoFenceCallback);
}
