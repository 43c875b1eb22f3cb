/*
 * Callback contract for creating a geofence from a GeoFenceOptionalSchedule. The outcome arrives
 * on CreateGeoFenceCallback as a RemoteServiceResponse or an SXMTelematicsError, each paired with
 * a non-null conversationId.
 */
package com.renlevia.connect.shared.model.service.geofence

import com.renlevia.connect.shared.commons.entities.request.geofence.GeoFenceOptionalSchedule
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface CreateGeoFenceService {
    fun createGeoFences(conversationID: String, geoFenceSchedule: GeoFenceOptionalSchedule, createGeoFenceCallback: CreateGeoFenceCallback)

    interface CreateGeoFenceCallback {
        fun onCreateGeoFenceSuccess(remoteServiceResponse: RemoteServiceResponse, conversationId: String)

        fun onCreateGeoFenceFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String)
    }
}
