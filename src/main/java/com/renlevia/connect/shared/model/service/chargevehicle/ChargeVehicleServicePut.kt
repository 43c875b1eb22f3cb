/*
 * Declares sending a RemoteChargeRequest for a VIN. The callback learns either that the charge
 * service was initiated, along with the response and a serviceTypePost string, or that the request
 * failed.
 */
package com.renlevia.connect.shared.model.service.chargevehicle

import com.renlevia.connect.shared.commons.entities.request.chargevehicle.RemoteChargeRequest
import com.renlevia.connect.shared.commons.entities.response.chargevehicle.RemoteChargeResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface ChargeVehicleServicePut {

    interface ChargeVehiclePostCallback {

        /**
         * The serviceTypePost argument is non-null and has no counterpart in the failure method.
         */
        fun onChargeServiceInitiated(responseEntity: RemoteChargeResponse, conversationId: String?, serviceTypePost: String)

        fun onChargeServiceFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?)
    }

    fun sendRemoteChargeRequest(vin: String, request: RemoteChargeRequest, conversationId: String, chargeVehiclePostCallback: ChargeVehiclePostCallback)
}
