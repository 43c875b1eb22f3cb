/*
 * Callback contract for reading geofences under a conversation id. GetGeoFenceCallback gets a
 * nullable list of GeoFence or a nullable error, each with a nullable conversationId, so handlers
 * must allow for null on every argument.
 */
package com.renlevia.connect.shared.model.service.geofence

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface GeoFenceService {
    fun getGeoFences(conversationID: String, getGeoFenceCallback: GetGeoFenceCallback)

    interface GetGeoFenceCallback {
        fun onGetGeoFenceSuccess(geoFences: List<GeoFence>?, conversationId: String?)

        fun onGetGeoFenceFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?)
    }
}
