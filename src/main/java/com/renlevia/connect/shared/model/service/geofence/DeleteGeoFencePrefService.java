package com.renlevia.connect.shared.model.service.geofence;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface DeleteGeoFencePrefService {

    interface DeleteGeoFencePrefCallback {
        void onDeleteGeoFencePrefSuccess(RemoteServiceResponse remoteServiceResponse, String vin);

        void onDeleteGeoFencePrefFailure(SXMTelematicsError error, String vin);
    }

    /**
     * Requires both the device token and a Pin, plus the geoFenceID to remove; success returns a
     * RemoteServiceResponse rather than updated geofences.
     */
    void deleteGeoFencesPreferences(String vin, String deviceToken, Pin pin, String geoFenceID, DeleteGeoFencePrefCallback deleteGeoFencePrefCallback);
}
