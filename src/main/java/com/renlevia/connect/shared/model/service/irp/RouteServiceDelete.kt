/*
 * Callback contract for deleting a route by id under a conversation id. Success may carry a null
 * RouteResponse, while failure always carries a non-null SXMTelematicsError; both come with a
 * nullable conversationId.
 */
package com.renlevia.connect.shared.model.service.irp

import com.renlevia.connect.shared.model.entities.response.irp.RouteResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface RouteServiceDelete {
    fun deleteRoute(conversationId: String, id: String, callback: RouteServiceDeleteCallback)

    interface RouteServiceDeleteCallback {
        fun onDeleteRouteSuccess(response: RouteResponse?, conversationId: String?)

        fun onDeleteRouteFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?)
    }
}
