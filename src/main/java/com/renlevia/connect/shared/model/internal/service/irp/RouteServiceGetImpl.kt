/*
 * Fetches the routes stored for one vehicle of the signed-in account through RouteAPI and hands
 * them to a RouteServiceGetCallback. getRoutes stores the conversation id, VIN and callback in
 * fields before calling request, because execute reads them to make the call. Replies come back
 * through handleResponse and handleError, and each one passes the conversation id along. An
 * IOException while building the call goes straight to onRouteFailure with code 500.
 */
package com.renlevia.connect.shared.model.internal.service.irp

import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.irp.RouteResponse
import com.renlevia.connect.shared.model.internal.rest.irp.RouteAPI
import com.renlevia.connect.shared.model.service.irp.RouteServiceGet
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import java.io.IOException
import retrofit.Callback
import retrofit.client.Response

class RouteServiceGetImpl : SXMTelematicsService<RouteResponse>(), RouteServiceGet {
    private lateinit var routeServiceGetCallback: RouteServiceGet.RouteServiceGetCallback
    private lateinit var conversationId: String
    private lateinit var vin: String

    /**
     * Executes all the necessary objects to get the data from IRP.
     *
     * @param conversationId conversation id
     *
     * @param vin            the available vin
     */
    override fun getRoutes(
            conversationId: String,
            vin: String,
            routeServiceGetCallback: RouteServiceGet.RouteServiceGetCallback
    ) {
        this.conversationId = conversationId
        this.routeServiceGetCallback = routeServiceGetCallback
        this.vin = vin
        this.request(conversationId)
    }

    override fun handleResponse(responseEntity: RouteResponse, retrofitResponse: Response, conversationId: String?) {
        routeServiceGetCallback.onRouteSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String) {
        routeServiceGetCallback.onRouteFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<RouteResponse>) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val routeAPI: RouteAPI = sessionManager.getElectricVehicleTokenAdapter().create(RouteAPI::class.java)
            // The VIN here is the one given to getRoutes, not the account's current vehicle, so
            // the caller decides which vehicle's routes are requested. The account id is still
            // read from SXMAccount when execute runs.
            routeAPI.routeGet(
                    conversationId, SXMAccount.getInstance().accountId, vin, callback)

        } catch (e: IOException) {
            // Only IOException is caught here; other exceptions escape execute. This path calls
            // the callback directly and skips handleError.
            Print.printStackTrace(e)
            routeServiceGetCallback.onRouteFailure(
                    SXMTelematicsError(500), conversationId)
        }

    }
}
