/*
 * Holds a route put result: the route, its service requests and request id, alongside status
 * fields inherited from ServiceStatusResponse.
 */
package com.renlevia.connect.shared.model.entities.response.irp

import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse
import com.renlevia.connect.shared.commons.entities.response.chargevehicle.SvcRequest

/**
 * All three fields may be null, so readers must handle their absence.
 */
data class RoutePutResponse(val routeInfo: Route?,
                            val svcRequests: List<SvcRequest>?,
                            val svcReqId: String?) : ServiceStatusResponse()
