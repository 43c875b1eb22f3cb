package com.renlevia.connect.shared.model.service.geofence;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface GeoFenceStatusService {
    interface GeoFenceAlertStatusCallBack {
        void onGeoFenceStatusSuccess(GeoFence success, String vin);

        void onGeoFenceStatusFailure(SXMTelematicsError error, String vin);
    }

    /**
     * Like CarFinderStatusService, status is fetched per requestID, and success returns a single
     * GeoFence for the vin.
     */
    void executeGeoFenceAlertStatusService(String vin, String deviceToken, String requestID, GeoFenceAlertStatusCallBack geoFenceAlertServiceCallback);
}
