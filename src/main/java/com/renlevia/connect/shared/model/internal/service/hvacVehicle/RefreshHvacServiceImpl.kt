/*
 * Asks the backend to refresh a vehicle's HVAC status and tells the caller when the attempt has
 * finished. sendHvacRemoteRequest stores the payload, generates a conversation id and stores the
 * callback, then calls the inherited request. execute sends the refreshHvacStatus call using those
 * fields. The response body is typed as a plain String and is not read.
 */
package com.renlevia.connect.shared.model.internal.service.hvacVehicle

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.requests.chargevehicle.RefreshFeatureStatusRequest
import com.renlevia.connect.shared.model.internal.rest.hvacvehicle.HvacStatusApi
import com.renlevia.connect.shared.model.service.hvacVehicle.RefreshHvacServicePut
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import retrofit.Callback
import retrofit.client.Response

/**
 * Implementation class for refreshing hvac vehicle service
 */
internal class RefreshHvacServiceImpl : SXMTelematicsService<String>(), RefreshHvacServicePut {
    private lateinit var payload: RefreshFeatureStatusRequest
    private lateinit var callback: RefreshHvacServicePut.RefreshHvacPutCallback
    private lateinit var conversationId: String

    override fun sendHvacRemoteRequest(payload: RefreshFeatureStatusRequest, refreshHvacPutCallback: RefreshHvacServicePut.RefreshHvacPutCallback) {
        this.payload = payload
        // A new conversation id is made on each call, so callers never pass one in. That same id
        // is sent in the refresh call.
        this.conversationId = Utils.generateConversationId()
        this.callback = refreshHvacPutCallback
        request(conversationId)
    }

    override fun handleResponse(responseEntity: String, retrofitResponse: Response?, conversationId: String?) {
        callback.onRefreshHvacSent()
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        // Errors end the same way as success, so the callback learns only that the request
        // finished, not whether it worked.
        callback.onRefreshHvacSent()
    }

    override fun execute(callback: Callback<String>) {
        SXMSessionManager.getSessionManager()
                .getElectricVehicleTokenAdapter()
                .create(HvacStatusApi::class.java)
                .refreshHvacStatus(conversationId,
                        SXMAccount.getInstance().accountId,
                        SXMAccount.getInstance().currentVehicle.vin,
                        payload,
                        callback)
    }
}
