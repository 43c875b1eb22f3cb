package com.renlevia.connect.shared.model.service.geofence;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface DeleteGeoFencePrefService {

    interface DeleteGeoFencePrefCallback {
        void onDeleteGeoFencePrefSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId);

        void onDeleteGeoFencePrefFailure(SXMTelematicsError error, String conversationId);
    }

    /**
     * Requires both the HTTP method and a Pin, plus the geoFenceId to remove; success returns a
     * RemoteServiceResponse rather than updated geofences.
     */
    void deleteGeoFencesPreferences(String conversationId, String geoFenceId, Pin pin, String httpMethod, DeleteGeoFencePrefCallback deleteGeoFencePrefCallback);
}
