/*
 * Callback contract for reading a route request's state by vin, with optional conversationId and
 * serviceRequestId. RoutePollingCallback gets a RouteResponse or an SXMTelematicsError, each with
 * a nullable conversationId.
 */
package com.renlevia.connect.shared.model.service.irp

import com.renlevia.connect.shared.model.entities.response.irp.RouteResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface RouteService {
    fun executeRoute(conversationId: String?, vin: String, serviceRequestId: String?, routeStatusCallback: RoutePollingCallback)

    interface RoutePollingCallback {
        fun onStatusRouteSuccess(routeStatus: RouteResponse, conversationId: String?)

        fun onStatusRouteFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?)
    }
}
