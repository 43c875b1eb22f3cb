/*
 * Immutable holder for an ordered list of along-route points that describe a route.
 */
package com.renlevia.connect.shared.model.entities.requests.irp

data class Route (

        val points: List<AlongRoutePoints>

)
