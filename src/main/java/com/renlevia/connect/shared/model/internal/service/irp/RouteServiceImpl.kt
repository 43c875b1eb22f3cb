/*
 * Polls the status of a route service request for one vehicle through RouteAPI and reports it to a
 * RoutePollingCallback. executeRoute captures the account id, conversation id, VIN, service
 * request id and callback in fields, then calls request. execute builds the status call from those
 * fields, so each poll uses the values from the latest executeRoute. Results go through
 * handleResponse and handleError. An IOException while building the call is sent to
 * onStatusRouteFailure with code 500.
 */
package com.renlevia.connect.shared.model.internal.service.irp

import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.irp.RouteResponse
import com.renlevia.connect.shared.model.internal.rest.irp.RouteAPI
import com.renlevia.connect.shared.model.service.irp.RouteService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import java.io.IOException
import retrofit.Callback
import retrofit.client.Response

class RouteServiceImpl : SXMTelematicsService<RouteResponse>(), RouteService {
    private var routeStatusCallback: RouteService.RoutePollingCallback? = null
    private var accountId: String? = null
    private var vin: String? = null
    private var conversationId: String? = null
    private var serviceRequestIdPolling: String? = null

    override fun executeRoute(
        conversationId: String?,
        vin: String,
        serviceRequestId: String?,
        routeStatusCallback: RouteService.RoutePollingCallback
    ) {
        // The account id is read once here, not in execute, so the status call uses the account
        // that was current when executeRoute was called.
        this.accountId = SXMAccount.getInstance().getAccountId()
        this.conversationId = conversationId
        this.routeStatusCallback = routeStatusCallback
        this.vin = vin
        this.serviceRequestIdPolling = serviceRequestId
        request(conversationId)
    }

    override fun handleResponse(
        responseEntity: RouteResponse, retrofitResponse: Response, conversationId: String?
    ) {
        routeStatusCallback?.onStatusRouteSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        // The callback parameter of executeRoute is non-nullable, so this !! holds once
        // executeRoute has run.
        routeStatusCallback!!.onStatusRouteFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<RouteResponse>) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val routeAPI: RouteAPI =
                sessionManager.getElectricVehicleTokenAdapter().create(RouteAPI::class.java)
            // vin comes from a non-nullable parameter, so vin!! holds after executeRoute; the
            // service request id may be null and is passed through as it is.
            routeAPI.routeGetStatus(
                conversationId, accountId!!, vin!!, serviceRequestIdPolling, callback
            )

        } catch (e: IOException) {
            Print.printStackTrace(e)
            routeStatusCallback!!.onStatusRouteFailure(
                SXMTelematicsError(500), conversationId
            )
        }
    }
}
