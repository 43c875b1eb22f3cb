/*
 * Sends a route body to RouteAPI for the signed-in account and current vehicle, and reports the
 * outcome to a RoutePutCallback. routePut stores the conversation id, body and callback, then
 * calls request, and execute builds the PUT call from those stored values. A successful reply
 * reaches onRouteServiceInitiated and an error reaches onRouteServiceFailure. An IOException while
 * building the call is reported to onRouteServiceFailure with code 500 directly, without going
 * through handleError.
 */
package com.renlevia.connect.shared.model.internal.service.irp

import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.irp.RouteObj
import com.renlevia.connect.shared.model.entities.response.irp.RoutePutResponse
import com.renlevia.connect.shared.model.internal.rest.irp.RouteAPI
import com.renlevia.connect.shared.model.service.irp.RouteServicePut
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import java.io.IOException
import retrofit.Callback
import retrofit.client.Response

class RouteServicePutImpl : SXMTelematicsService<RoutePutResponse>(), RouteServicePut {
    private var routePutCallback: RouteServicePut.RoutePutCallback? = null
    private var conversationId: String? = null
    private lateinit var routeBody: RouteObj

    /**
     * Executes all the necessary objects to get the data from IRP.
     *
     * @param conversationId      conversationId
     * @param routeBody  the available body
     * @param routePutCallback    A callback class that receive the routePut response.
     */
    override fun routePut(
        conversationId: String?,
        routeBody: RouteObj,
        routePutCallback: RouteServicePut.RoutePutCallback
    ) {
        // execute reads routeBody, a lateinit field, so it is assigned before request;
        // reading it unassigned throws UninitializedPropertyAccessException.
        this.conversationId = conversationId
        this.routePutCallback = routePutCallback
        this.routeBody = routeBody
        this.request(conversationId)
    }

    override fun handleResponse(
        responseEntity: RoutePutResponse, retrofitResponse: Response, conversationId: String?
    ) {
        // The callback is declared nullable, but routePut always assigns it from a non-null
        // parameter, so after routePut this safe call does deliver the response.
        routePutCallback?.onRouteServiceInitiated(responseEntity, conversationId, "")
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        routePutCallback?.onRouteServiceFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<RoutePutResponse>) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val routeAPI: RouteAPI =
                sessionManager.getElectricVehicleTokenAdapter().create(RouteAPI::class.java)
            // The account id and VIN are read from SXMAccount when execute runs, not when routePut
            // is called, so the call targets whichever vehicle is current at that moment.
            routeAPI.routePut(
                conversationId,
                SXMAccount.getInstance().getAccountId(),
                SXMAccount.getInstance().getCurrentVehicle().getVin(),
                routeBody,
                callback
            )

        } catch (e: IOException) {
            // Only IOException is caught; other exceptions thrown by the session manager, the
            // adapter or SXMAccount escape execute.
            Print.printStackTrace(e)
            routePutCallback!!.onRouteServiceFailure(
                SXMTelematicsError(500), conversationId
            )
        }
    }
}
