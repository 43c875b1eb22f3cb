/*
 * Carries a nullable charge margin in kWh, a route offset in meters, a point and its index, all
 * null by default.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class ReachableRouteOffsets(
    val chargeMarginInkWh: Int? = null,
    val routeOffsetInMeters: Int? = null,
    val point: Point? = null,
    val pointIndex: Int? = null

)
