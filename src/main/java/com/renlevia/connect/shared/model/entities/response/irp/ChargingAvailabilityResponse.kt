/*
 * Lists connector entries with an availability string, both null when absent.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class ChargingAvailabilityResponse(
        val connectors: List<ChargingAvailabilityConnectors>? = null,
        val chargingAvailability: String? = null
)
