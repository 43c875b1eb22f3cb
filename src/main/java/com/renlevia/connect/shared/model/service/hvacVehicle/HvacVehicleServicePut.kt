/*
 * Callback contract for sending a RemoteHvacPutRequest to the vehicle with a given vin.
 */
package com.renlevia.connect.shared.model.service.hvacVehicle

import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.RemoteHvacPutRequest
import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface HvacVehicleServicePut {
    fun sendRemoteHvacRequest(vin: String, request: RemoteHvacPutRequest, conversationId: String, hvacVehiclePostCallback: HvacVehiclePostCallback)

    interface HvacVehiclePostCallback {
        // Besides the response and a nullable conversationId, success carries a serviceTypePost
        // string, which the failure handler does not receive.
        fun onHvacServiceInitiated(responseEntity: RemoteHvacResponse, conversationId: String?, serviceTypePost: String)

        fun onHvacServiceFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?)
    }
}
