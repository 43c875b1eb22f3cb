/*
 * Wraps a single Route as the payload of an along-route search.
 */
package com.renlevia.connect.shared.model.entities.requests.irp

data class AlongRouteSearchRequest(
    val route: Route
)
