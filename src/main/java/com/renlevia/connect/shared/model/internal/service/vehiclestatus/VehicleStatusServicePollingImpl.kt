/*
 * Polls the status-view endpoint of StatusViewAPI for a given service request id and passes the
 * polling result to a VehicleStatusPollingCallback. executeStatusViewPolling copies its arguments
 * and the current SXMAccount account id into fields, then calls the inherited
 * request(conversationId). execute reads those fields to call getStatusViewPolling, and
 * handleResponse or handleError pass the outcome on. A new call on the same instance replaces all
 * stored values.
 */
package com.renlevia.connect.shared.model.internal.service.vehiclestatus

import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatusPolling
import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.internal.rest.StatusViewAPI
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusServicePolling
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusServicePolling.VehicleStatusPollingCallback
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import java.io.IOException

import retrofit.Callback
import retrofit.client.Response

class VehicleStatusServicePollingImpl : SXMTelematicsService<VehicleStatusPolling>(), VehicleStatusServicePolling {

    private var vehicleStatusCallback: VehicleStatusPollingCallback? = null
    private var accountId: String? = null
    private var conversationId: String? = null
    private var vin: String? = null
    private var serviceRequestIdPolling: String? = null

    override fun executeStatusViewPolling(conversationId: String?, vin: String,
                                          serviceRequestId: String?,
                                          vehicleStatusCallback: VehicleStatusPollingCallback) {
        // The account id is read from the SXMAccount singleton here, once per call, and stored for
        // execute.
        this.accountId = SXMAccount.getInstance().accountId
        this.conversationId = conversationId
        this.vehicleStatusCallback = vehicleStatusCallback
        this.vin = vin
        // Stored as given, including null, and execute passes it on unchanged.
        this.serviceRequestIdPolling = serviceRequestId
        request(conversationId)
    }

    override protected fun handleResponse(responseEntity: VehicleStatusPolling, retrofitResponse: Response, conversationId: String?) {
        // Uses a safe call, so with no callback stored the response is dropped. handleError below
        // throws NullPointerException in the same situation.
        vehicleStatusCallback?.onStatusViewPollingSuccess(responseEntity, conversationId)
    }

    override protected fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        vehicleStatusCallback!!.onStatusViewPollingFailure(sxmTelematicsError, conversationId)
    }

    override protected fun execute(vehicleStatusCallback: Callback<VehicleStatusPolling>) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val statusViewAPI: StatusViewAPI = sessionManager.accountInfoRestAdapter.create(StatusViewAPI::class.java)
            // Every stored value, whether null or not, goes to the API as it is. Nothing is
            // defaulted here, unlike the empty-string fallback in the plain status view call.
            statusViewAPI.getStatusViewPolling(conversationId, accountId, vin, serviceRequestIdPolling, vehicleStatusCallback)
        } catch (e: IOException) {
            // Logged and reported to the callback as error 500.
            Print.printStackTrace(e)
            // The this. prefix refers to the stored polling callback, since the parameter shadows
            // it with the Retrofit callback. The failure carries code 500.
            this.vehicleStatusCallback?.onStatusViewPollingFailure(SXMTelematicsError(500), conversationId)
        }
    }

}
