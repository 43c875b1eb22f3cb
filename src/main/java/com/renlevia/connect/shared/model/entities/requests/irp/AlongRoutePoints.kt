/*
 * Pairs lat and lon doubles as one immutable, value-compared point.
 */
package com.renlevia.connect.shared.model.entities.requests.irp

data class AlongRoutePoints(
    val lat: Double, val lon: Double
)
