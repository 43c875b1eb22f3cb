/*
 * Sends a PUT carrying a RemoteHvacPutRequest to start a remote HVAC action on a vehicle, and
 * reports whether it was accepted. sendRemoteHvacRequest stores the VIN, payload, conversation id
 * and callback, then calls the inherited request. execute builds the hvacVehiclePut call from
 * those fields. Success goes to onHvacServiceInitiated and failure to onHvacServiceFailure, in
 * both cases without any login check.
 */
package com.renlevia.connect.shared.model.internal.service.hvacVehicle

import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.RemoteHvacPutRequest
import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.internal.rest.hvacvehicle.HvacVehicleApi
import com.renlevia.connect.shared.model.service.hvacVehicle.HvacVehicleServicePut
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import retrofit.Callback
import retrofit.client.Response

internal class HvacVehicleServicePutImpl : SXMTelematicsService<RemoteHvacResponse>(), HvacVehicleServicePut {

    private lateinit var vin: String
    private lateinit var conversationId: String
    private lateinit var callback: HvacVehicleServicePut.HvacVehiclePostCallback
    private lateinit var request: RemoteHvacPutRequest

    override fun sendRemoteHvacRequest(vin: String, request: RemoteHvacPutRequest, conversationId: String,
                                       hvacVehiclePostCallback: HvacVehicleServicePut.HvacVehiclePostCallback) {
        this.conversationId = conversationId
        this.vin = vin
        this.request = request
        // The callback must be assigned before request runs, since handleError and the catch block
        // in execute both use it.
        callback = hvacVehiclePostCallback
        request(conversationId)
    }

    override fun handleResponse(responseEntity: RemoteHvacResponse, retrofitResponse: Response?, conversationId: String?) {
        // The third argument is always an empty string here, so only the response and the
        // conversation id carry data from this call.
        callback.onHvacServiceInitiated(responseEntity, conversationId, "")
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onHvacServiceFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<RemoteHvacResponse>) {
        try {
            SXMSessionManager.getSessionManager()
                    .getElectricVehicleTokenAdapter()
                    .create(HvacVehicleApi::class.java)
                    .hvacVehiclePut(conversationId, SXMAccount.getInstance().accountId, vin, null, request, callback)
        } catch (exception: Exception) {
            // The exception is printed and reported to the callback as error 500.
            Print.printStackTrace(exception)
            this.callback.onHvacServiceFailure(SXMTelematicsError(500), conversationId)
        }
    }
}
