/*
 * Callback contract for deleting one geofence by its service request id. The caller chooses the
 * HTTP method as a string and may pass a null Pin. DeleteGeoFenceByIdCallback receives a
 * RemoteServiceResponse or an SXMTelematicsError, each with the conversationId.
 */
package com.renlevia.connect.shared.model.service.geofence

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.model.entities.requests.Pin
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface DeleteSpecificGeoFenceService {
    fun deleteGeoFenceById(conversationId: String, httpMethods: String, serviceRequstId: String, pin: Pin?, deleteGeoFenceByIdCallback: DeleteGeoFenceByIdCallback)

    interface DeleteGeoFenceByIdCallback {
        fun onDeleteGeoFenceSuccess(remoteServiceResponse: RemoteServiceResponse, conversationId: String)

        fun onDeleteGeoFenceFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String)
    }
}
