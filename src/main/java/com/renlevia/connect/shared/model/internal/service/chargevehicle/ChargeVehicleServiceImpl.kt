/*
 * Queries the status of a remote charge request for one vehicle through ChargeVehicleApi on the
 * electric vehicle token adapter. getRemoteChargeRequestStatus stores the account id, VIN,
 * conversation id, request id and caller callback in fields, then hands off to the inherited
 * request. execute reads those fields to make the call with the base class's Retrofit callback.
 * handleResponse and handleError pass the outcome to the stored caller callback, so the fields
 * hold per-call state that each new call replaces.
 */
package com.renlevia.connect.shared.model.internal.service.chargevehicle

import com.renlevia.connect.shared.commons.entities.response.chargevehicle.RemoteChargeResponse
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.internal.rest.chargevehicle.ChargeVehicleApi
import com.renlevia.connect.shared.model.service.chargevehicle.ChargeVehicleService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import retrofit.Callback
import retrofit.client.Response

class ChargeVehicleServiceImpl : SXMTelematicsService<RemoteChargeResponse>(), ChargeVehicleService {
    private var conversationId: String? = null
    private lateinit var accountId: String
    private lateinit var vin: String
    private var requestId: String? = null
    private lateinit var callback: ChargeVehicleService.ChargeVehicleServiceCallback

    override fun getRemoteChargeRequestStatus(conversationId: String?, vin: String, serviceRequestId: String?,
                                              chargeStatusServiceCallback: ChargeVehicleService.ChargeVehicleServiceCallback) {
        // Taken from the shared account when this method runs rather than passed in.
        accountId = SXMAccount.getInstance().accountId
        this.vin = vin
        this.conversationId = conversationId
        this.requestId = serviceRequestId
        this.callback = chargeStatusServiceCallback
        request(conversationId)
    }

    override fun handleResponse(responseEntity: RemoteChargeResponse, retrofitResponse: Response?, conversationId: String?) {
        callback.onRemoteChargeSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onRemoteChargeFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<RemoteChargeResponse>) {
        try {
            val api = SXMSessionManager.getSessionManager().electricVehicleTokenAdapter.create(ChargeVehicleApi::class.java)
            api.getChargeVehicleStatus(accountId, vin, requestId, callback)
        } catch (e: Exception) {
            // A failure while building the API or starting the call is reported as error code 500
            // with an empty conversation id, not the stored one.
            this.callback.onRemoteChargeFailure(SXMTelematicsError(500), "")
        }
    }
}
