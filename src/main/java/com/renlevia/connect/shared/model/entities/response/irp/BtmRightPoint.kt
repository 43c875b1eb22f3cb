package com.renlevia.connect.shared.model.entities.response.irp

/**
 * Bottom right point
 */

data class BtmRightPoint(
        val lat: Double? = 0.0,
        val lon: Double? = 0.0
)
