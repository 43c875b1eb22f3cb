/*
 * Callback contract for reading a vehicle's routes by vin. RouteServiceGetCallback receives a
 * non-null RouteResponse or an SXMTelematicsError, each with a nullable conversationId.
 */
package com.renlevia.connect.shared.model.service.irp

import com.renlevia.connect.shared.model.entities.response.irp.RouteResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface RouteServiceGet {
    fun getRoutes(conversationId: String, vin: String, routeServiceGetCallback: RouteServiceGetCallback)

    interface RouteServiceGetCallback {
        fun onRouteSuccess(routeResponse: RouteResponse, conversationId: String?)

        fun onRouteFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?)
    }
}
