package com.renlevia.connect.shared.model.service.geofence;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface GeoFenceStatusService {
    interface GeoFenceAlertStatusCallBack {
        void onGeoFenceStatusSuccess(GeoFence success, String conversationId);

        void onGeoFenceStatusFailure(SXMTelematicsError error, String conversationId);
    }

    /**
     * Like CarFinderStatusService, status is fetched per serviceRequestId, and success returns a single
     * GeoFence for the vin.
     */
    void executeGeoFenceAlertStatusService(String vin, String conversationId, String serviceRequestId, GeoFenceAlertStatusCallBack geoFenceAlertServiceCallback);
}
