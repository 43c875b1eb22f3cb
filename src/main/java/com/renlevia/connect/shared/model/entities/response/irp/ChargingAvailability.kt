package com.renlevia.connect.shared.model.entities.response.irp

/**
 * response on charging availability service
 */
data class ChargingAvailability(
    val id: String? = null
)
