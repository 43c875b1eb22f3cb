/*
 * Declares a status query for a remote charge request, identified by VIN and an optional service
 * request ID. The result comes back to a callback together with the conversation ID.
 */
package com.renlevia.connect.shared.model.service.chargevehicle

import com.renlevia.connect.shared.commons.entities.response.chargevehicle.RemoteChargeResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

/**
 * Service to get the remote charge vehicle status
 *
 */
interface ChargeVehicleService {

    interface ChargeVehicleServiceCallback {

        fun onRemoteChargeSuccess(remoteChargeResponse: RemoteChargeResponse, conversationId: String?)

        fun onRemoteChargeFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?)
    }

    /**
     * Only vin and the callback are non-null here.
     */
    fun getRemoteChargeRequestStatus(conversationId: String?, vin: String, serviceRequestId: String?, chargeStatusServiceCallback: ChargeVehicleServiceCallback)
}
