/*
 * Callback contract for the status of a remote HVAC request on a vehicle, with conversationId and
 * serviceRequestId both allowed to be null. The callback receives a RemoteHvacResponse or an
 * SXMTelematicsError, plus a nullable conversationId.
 */
package com.renlevia.connect.shared.model.service.hvacVehicle

import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface HvacVehicleService {
    fun getRemoteHvacRequestStatus(conversationId: String?, vin: String, serviceRequestId: String?, hvacStatusServiceCallback: HvacVehicleServiceCallback)

    interface HvacVehicleServiceCallback {
        fun onRemoteHvacSuccess(remoteHvacResponse: RemoteHvacResponse, conversationId: String?)

        fun onRemoteHvacFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?)
    }
}
