/*
 * Callback contract for activating the scheduled preference of the geofence geoFenceId.
 * activateGeoFencesPreferences sends an ActivateGeoFenceScheduledPreference under a conversation
 * id and returns nothing.
 */
package com.renlevia.connect.shared.model.service.geofence

import com.renlevia.connect.shared.commons.entities.request.geofence.ActivateGeoFenceScheduledPreference
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface ActivateGeoFencePrefService {
    fun activateGeoFencesPreferences(conversationID: String, geoFenceId: String, activateGeoFenceScheduledPreference: ActivateGeoFenceScheduledPreference, activateGeoFencePrefCallback: ActivateGeoFencePrefCallback)

    interface ActivateGeoFencePrefCallback {
        // Both handlers take non-null arguments, so an implementation must supply a conversationId
        // even when reporting failure.
        fun onActivationGeoFencePrefSuccess(remoteServiceResponse: RemoteServiceResponse, conversationId: String)

        fun onActivationGeoFencePrefFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String)
    }
}
