package com.renlevia.connect.shared.model.service.geofence;

import com.renlevia.connect.shared.commons.entities.request.geofence.GeoFenceOptionalSchedule;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface ModifyGeoFenceService {

    interface ModifyGeoFenceCallback {
        void onModifyGeoFenceSuccess(RemoteServiceResponse remoteServiceResponse, String vin);

        void onModifyGeoFenceFailure(SXMTelematicsError error, String vin);
    }

    /**
     * Takes a GeoFenceOptionalSchedule and a device token; success returns only a
     * RemoteServiceResponse, not the modified GeoFence.
     */
    void modifyGeoFence(String vin, String deviceToken, GeoFenceOptionalSchedule geoFenceOptionalSchedule, ModifyGeoFenceCallback modifyGeoFenceCallback);
}
