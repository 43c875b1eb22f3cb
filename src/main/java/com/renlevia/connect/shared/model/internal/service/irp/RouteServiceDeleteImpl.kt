/*
 * Deletes a stored route for the signed-in account and current vehicle through RouteAPI, and
 * reports the result to a RouteServiceDeleteCallback. deleteRoute saves the conversation id, route
 * id and callback in fields and then calls request. execute reads those fields to build the call,
 * so they must be assigned first. Success and failure arrive through handleResponse and
 * handleError, which pass the conversation id on to the callback. An IOException while building
 * the call goes straight to onDeleteRouteFailure with code 500.
 */
package com.renlevia.connect.shared.model.internal.service.irp

import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.irp.RouteResponse
import com.renlevia.connect.shared.model.internal.rest.irp.RouteAPI
import com.renlevia.connect.shared.model.service.irp.RouteServiceDelete
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import java.io.IOException
import retrofit.Callback
import retrofit.client.Response

class RouteServiceDeleteImpl : SXMTelematicsService<RouteResponse>(), RouteServiceDelete {
    private lateinit var routeServiceDeleteCallback: RouteServiceDelete.RouteServiceDeleteCallback
    private lateinit var conversationId: String
    private lateinit var id: String

    /**
     * Executes all the necessary objects to get the data from IRP.
     *
     * @param conversationId conversation id
     *
     * @param id             the available id
     */
    override fun deleteRoute(
            conversationId: String,
            id: String,
            callback: RouteServiceDelete.RouteServiceDeleteCallback
    ) {
        this.conversationId = conversationId
        this.routeServiceDeleteCallback = callback
        this.id = id
        this.request(conversationId)
    }

    override fun handleResponse(
            responseEntity: RouteResponse?,
            retrofitResponse: Response,
            conversationId: String?
    ) {
        // responseEntity is nullable here, so onDeleteRouteSuccess must be able to accept a null
        // route response.
        routeServiceDeleteCallback.onDeleteRouteSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String) {
        routeServiceDeleteCallback.onDeleteRouteFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<RouteResponse>) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val routeAPI: RouteAPI = sessionManager.getElectricVehicleTokenAdapter().create(RouteAPI::class.java)
            // The VIN is read from the account's current vehicle when execute runs; deleteRoute
            // itself takes no VIN, only the route id.
            routeAPI.routeDelete(
                    conversationId, SXMAccount.getInstance().accountId, SXMAccount.getInstance().getCurrentVehicle().vin, id, callback)

        } catch (e: IOException) {
            // Only IOException is caught, so any other exception thrown by the session manager,
            // the adapter or SXMAccount escapes execute. This path also calls the callback
            // directly instead of going through handleError.
            Print.printStackTrace(e)
            routeServiceDeleteCallback.onDeleteRouteFailure(
                    SXMTelematicsError(500), conversationId)
        }

    }
}
