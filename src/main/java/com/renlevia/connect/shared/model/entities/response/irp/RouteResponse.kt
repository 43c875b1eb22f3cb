package com.renlevia.connect.shared.model.entities.response.irp

import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse
import com.renlevia.connect.shared.commons.entities.response.chargevehicle.SvcRequest
import java.util.ArrayList

/**
 * The response object that contains route details.
 */
data class RouteResponse(val routes: ArrayList<Route>?,
                         val svcRequests: List<SvcRequest>?,
                         val svcReqId: String?) : ServiceStatusResponse()
