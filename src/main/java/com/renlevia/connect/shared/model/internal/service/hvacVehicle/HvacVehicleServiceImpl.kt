/*
 * Queries the status of a remote HVAC request for a vehicle and passes the outcome, tagged with a
 * conversation id, to a caller's callback. getRemoteHvacRequestStatus captures the account id,
 * VIN, conversation id, request id and callback, then calls the inherited request. execute builds
 * the HvacVehicleApi status call from those fields. Success and failure both go straight to the
 * callback, with no check that the user is still logged in.
 */
package com.renlevia.connect.shared.model.internal.service.hvacVehicle

import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.internal.rest.hvacvehicle.HvacVehicleApi
import com.renlevia.connect.shared.model.service.hvacVehicle.HvacVehicleService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import retrofit.Callback
import retrofit.client.Response

internal class HvacVehicleServiceImpl : SXMTelematicsService<RemoteHvacResponse>(), HvacVehicleService {

    private var requestId: String? = null
    private var conversationId: String? = null
    private lateinit var vin: String
    private lateinit var accountId: String
    private lateinit var callback: HvacVehicleService.HvacVehicleServiceCallback

    override fun getRemoteHvacRequestStatus(conversationId: String?, vin: String, serviceRequestId: String?,
                                            hvacStatusServiceCallback: HvacVehicleService.HvacVehicleServiceCallback) {
        // The account id is read once here, so execute uses the account that was current when this
        // method ran, not one that changed later.
        this.accountId = SXMAccount.getInstance().accountId
        this.vin = vin
        this.conversationId = conversationId
        // The request id may be null; it is passed to getHvacVehicleStatus as is.
        this.requestId = serviceRequestId
        this.callback = hvacStatusServiceCallback
        request(conversationId)
    }

    override fun handleResponse(responseEntity: RemoteHvacResponse, retrofitResponse: Response?, conversationId: String?) {
        callback.onRemoteHvacSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onRemoteHvacFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<RemoteHvacResponse>) {
        try {
            SXMSessionManager.getSessionManager()
                    .getElectricVehicleTokenAdapter()
                    .create(HvacVehicleApi::class.java)
                    .getHvacVehicleStatus(accountId, vin, requestId, callback)
        } catch (e: Exception) {
            // The stored conversation id is reported here, as in handleError.
            this.callback.onRemoteHvacFailure(SXMTelematicsError(500), conversationId)
        }
    }
}
