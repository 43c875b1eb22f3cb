/*
 * Callback contract for submitting a RouteObj with an optional conversation id. Success gives a
 * RoutePutResponse, a nullable conversationId and a serviceTypePost string; failure gives an
 * SXMTelematicsError and the conversationId.
 */
package com.renlevia.connect.shared.model.service.irp

import com.renlevia.connect.shared.model.entities.response.irp.RouteObj
import com.renlevia.connect.shared.model.entities.response.irp.RoutePutResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface RouteServicePut {
    fun routePut(conversationId: String?, routeBody: RouteObj, routePutCallback: RoutePutCallback)

    interface RoutePutCallback {
        fun onRouteServiceInitiated(responseEntity: RoutePutResponse, conversationId: String?, serviceTypePost: String)

        fun onRouteServiceFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?)
    }
}
