/*
 * Declares a lookup of a single GeoFence by its id, reporting it or an SXMTelematicsError together
 * with the conversation id.
 */
package com.renlevia.connect.shared.model.service.geofence;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface GetSpecificGeoFenceService {

    interface GetGeoFenceByIdCallback {
        /**
         * Overloads GetActiveGeoFenceCallback's list-based success method, so one class may
         * implement both and receive each result separately.
         */
        void onGetGeoFenceSuccess(GeoFence geoFence, String conversationId);

        void onGetGeoFenceFailure(SXMTelematicsError error, String conversationId);
    }

    void getGeoFenceById(String conversationId, String geofenceID, GetGeoFenceByIdCallback getGeoFenceByIdCallback);
}
