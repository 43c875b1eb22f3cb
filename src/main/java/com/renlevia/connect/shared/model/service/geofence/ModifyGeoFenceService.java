package com.renlevia.connect.shared.model.service.geofence;

import com.renlevia.connect.shared.commons.entities.request.geofence.GeoFenceOptionalSchedule;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface ModifyGeoFenceService {

    interface ModifyGeoFenceCallback {
        void onModifyGeoFenceSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId);

        void onModifyGeoFenceFailure(SXMTelematicsError error, String conversationId);
    }

    /**
     * Takes a GeoFenceOptionalSchedule and a service request id; success returns only a
     * RemoteServiceResponse, not the modified GeoFence.
     */
    void modifyGeoFence(String conversationId, String serviceRequestId, GeoFenceOptionalSchedule geoFenceOptionalSchedule, ModifyGeoFenceCallback modifyGeoFenceCallback);
}
