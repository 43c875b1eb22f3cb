/*
 * Groups a route's summary, reassessments, legs, sections and guidance, each null unless given.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Routes(
    val summary: RouteSummary? = null,
    val routeReassessments: List<RouteReassessments>? = null,
    val legs: List<Legs>? = null,
    val sections: List<Sections>? = null,
    val guidance: Guidance? = null
)
