/*
 * Wraps a charging park's connector list, which defaults to null rather than empty.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class ChargingPark(
    val connectors: List<Connectors>? = null
)
