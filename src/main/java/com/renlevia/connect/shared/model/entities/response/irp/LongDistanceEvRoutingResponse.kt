/*
 * Top level of the routing response, holding routes, optimized waypoints and a report; unlike the
 * other fields, formatVersion defaults to an empty string rather than null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class LongDistanceEvRoutingResponse(

        val formatVersion: String? = "",

        val routes: List<Routes>? = null,

        val optimizedWaypoints: List<OptimizedWaypoints>? = null,

        val report: Report? = null

)
