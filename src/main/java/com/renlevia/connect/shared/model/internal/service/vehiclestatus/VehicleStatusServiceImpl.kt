/*
 * Fetches a vehicle's status view through StatusViewAPI on the account-info REST adapter and hands
 * it to a VehicleStatusServiceCallback, but only while the session manager reports a logged-in
 * user. getStatusView stores its arguments in fields and calls the inherited
 * request(conversationId). execute builds the REST call from those fields, and handleResponse and
 * handleError pass the outcome on. If the user is logged out when a result arrives, neither
 * success nor failure reaches the callback, so the caller gets no reply.
 */
package com.renlevia.connect.shared.model.internal.service.vehiclestatus

import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatus
import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.internal.rest.StatusViewAPI
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusService
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusService.VehicleStatusServiceCallback
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import java.io.IOException

import retrofit.Callback
import retrofit.client.Response

class VehicleStatusServiceImpl : SXMTelematicsService<VehicleStatus>(), VehicleStatusService {

    /**
     * Declared lateinit, so reading it before getStatusView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vehicleStatusCallback: VehicleStatusServiceCallback
    private var accountId: String? = null
    private var conversationId: String? = null
    /**
     * Starts as an empty string rather than null, so execute can pass it without a null check.
     * getStatusView overwrites it.
     */
    private var vin: String = ""

    override fun getStatusView(accountId: String, conversationId: String?,
                               vin: String, vehicleStatusCallback: VehicleStatusServiceCallback) {
        this.accountId = accountId
        this.conversationId = conversationId
        this.vehicleStatusCallback = vehicleStatusCallback
        this.vin = vin
        request(conversationId)
    }

    override protected fun handleResponse(responseEntity: VehicleStatus, retrofitResponse: Response, conversationId: String?) {
        val sessionManager = SXMSessionManager.getSessionManager()
        // The login state is read when the response arrives, not when the request was made. A
        // logout in between drops the result.
        if (sessionManager.isUserLoggedIn) {
            vehicleStatusCallback.onStatusViewSuccess(responseEntity, conversationId)
        }
    }

    override protected fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String) {
        val sessionManager = SXMSessionManager.getSessionManager()
        if (sessionManager.isUserLoggedIn) {
            vehicleStatusCallback.onStatusViewFailure(sxmTelematicsError, conversationId)
        }
    }

    override protected fun execute(vehicleStatusCallback: Callback<VehicleStatus>) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val statusViewAPI: StatusViewAPI = sessionManager.accountInfoRestAdapter.create(StatusViewAPI::class.java)
            // The account id sent is whatever the SXMAccount singleton holds at the moment execute
            // runs.
            val accountId = SXMAccount.getInstance().accountId
            // A null conversation id is sent as an empty string. For example, getStatusView(id,
            // null, vin, cb) leads to "" being passed here.
            statusViewAPI.getStatusView(conversationId ?: "", accountId, vin, vehicleStatusCallback)
        } catch (e: IOException) {
            // handleError would ask the session manager again and throw, so the login check is
            // skipped here and the callback gets error 500 directly.
            Print.printStackTrace(e)
            // The this. prefix selects the stored VehicleStatusServiceCallback, because the
            // parameter of the same name holds the Retrofit callback.
            this.vehicleStatusCallback.onStatusViewFailure(SXMTelematicsError(500), conversationId)
        }
    }
}
