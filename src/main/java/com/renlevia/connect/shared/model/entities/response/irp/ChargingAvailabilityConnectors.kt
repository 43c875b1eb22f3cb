/*
 * Describes one connector type with its total count and availability, each optional.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class ChargingAvailabilityConnectors(
        val type: String? = null,
        val total: Int? = null,
        val availability: Availability? = null
)
