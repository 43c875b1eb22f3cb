/*
 * Asks the backend to refresh the battery status of the current vehicle by sending a
 * RefreshFeatureStatusRequest through BatteryStatusApi, with a String response type.
 * sendRemoteRequest stores the conversation id, request and caller callback, then starts the
 * inherited request flow. execute uses those stored values with the base class's Retrofit
 * callback.
 */
package com.renlevia.connect.shared.model.internal.service.chargevehicle

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.requests.chargevehicle.RefreshFeatureStatusRequest
import com.renlevia.connect.shared.model.internal.rest.chargevehicle.BatteryStatusApi
import com.renlevia.connect.shared.model.service.chargevehicle.RefreshBatteryStatusServicePut
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import retrofit.Callback
import retrofit.client.Response

class RefreshBatteryStatusServicePutImpl : SXMTelematicsService<String>(), RefreshBatteryStatusServicePut {

    private lateinit var conversationId: String
    private lateinit var callback: RefreshBatteryStatusServicePut.RefreshBatteryStatusPutCallback
    private lateinit var request: RefreshFeatureStatusRequest

    override fun sendRemoteRequest(conversationId: String, request: RefreshFeatureStatusRequest, refreshBatteryStatusPutCallback: RefreshBatteryStatusServicePut.RefreshBatteryStatusPutCallback) {
        this.conversationId = conversationId
        this.request = request
        this.callback = refreshBatteryStatusPutCallback
        request(conversationId)
    }


    override fun handleResponse(responseEntity: String, retrofitResponse: Response?, conversationId: String?) {
        // Success and error both end in onRefreshBatterySent and the response body is ignored, so
        // the caller cannot tell them apart.
        callback.onRefreshBatterySent()
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onRefreshBatterySent()
    }


    override fun execute(callback: Callback<String>) {
        val api = SXMSessionManager.getSessionManager().electricVehicleTokenAdapter.create(BatteryStatusApi::class.java)
        // The VIN comes from the account's current vehicle at send time, not from the request
        // arguments.
        api.refreshBatteryStatus(conversationId, SXMAccount.getInstance().accountId, SXMAccount.getInstance().currentVehicle.vin, request, callback)
    }
}
