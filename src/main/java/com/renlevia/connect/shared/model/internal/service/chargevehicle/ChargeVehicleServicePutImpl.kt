/*
 * Sends a remote charge command for a vehicle as a put through ChargeVehicleApi on the electric
 * vehicle token adapter. sendRemoteChargeRequest saves the VIN, request body, conversation id and
 * caller callback, then starts the inherited request flow. execute builds the API and passes those
 * saved values, plus the account id read at that moment, with the base class's Retrofit callback.
 * Results reach the caller through handleResponse and handleError, which forward to the stored
 * callback.
 */
package com.renlevia.connect.shared.model.internal.service.chargevehicle

import com.renlevia.connect.shared.commons.entities.request.chargevehicle.RemoteChargeRequest
import com.renlevia.connect.shared.commons.entities.response.chargevehicle.RemoteChargeResponse
import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.internal.rest.chargevehicle.ChargeVehicleApi
import com.renlevia.connect.shared.model.service.chargevehicle.ChargeVehicleServicePut
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import retrofit.Callback
import retrofit.client.Response

class ChargeVehicleServicePutImpl : SXMTelematicsService<RemoteChargeResponse>(), ChargeVehicleServicePut {

    private lateinit var conversationId: String
    private lateinit var vin: String
    private lateinit var callback: ChargeVehicleServicePut.ChargeVehiclePostCallback
    private lateinit var request: RemoteChargeRequest

    override fun sendRemoteChargeRequest(vin: String, request: RemoteChargeRequest, conversationId: String,
                               chargeVehiclePostCallback: ChargeVehicleServicePut.ChargeVehiclePostCallback) {
        this.conversationId = conversationId
        this.vin = vin
        this.request = request
        this.callback = chargeVehiclePostCallback
        request(conversationId)
    }

    override fun handleResponse(responseEntity: RemoteChargeResponse, retrofitResponse: Response, conversationId: String?) {
        // Success is reported as initiation: the caller receives the response entity, the
        // conversation id and an empty string as the third argument.
        callback.onChargeServiceInitiated(responseEntity, conversationId, "")
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onChargeServiceFailure(sxmTelematicsError, conversationId)
    }


    override fun execute(callback: Callback<RemoteChargeResponse>) {
        try {
            val api = SXMSessionManager.getSessionManager().electricVehicleTokenAdapter.create(ChargeVehicleApi::class.java)
            api.chargeVehiclePut(conversationId, SXMAccount.getInstance().accountId, vin, null, request, callback)
        } catch (e: Exception) {
            // An exception while creating the API or starting the call is printed, then turned
            // into a 500 error that carries the saved conversation id.
            Print.printStackTrace(e)
            this.callback.onChargeServiceFailure(SXMTelematicsError(500), conversationId)
        }
    }
}
