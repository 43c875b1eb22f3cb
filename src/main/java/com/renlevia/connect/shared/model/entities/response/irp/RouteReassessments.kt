package com.renlevia.connect.shared.model.entities.response.irp

/**
 * The response object that contains route reassessment details.
 */
data class RouteReassessments(val batteryConsumptionInkWh: Double? = null,
                              val reachableRouteOffsets: List<ReachableRouteOffsets>? = null)
