/*
 * Holds the same coordinate shape as Points, but under the names lat and lon, with both defaulting
 * to 0.0.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Position(
    val lat: Double? = 0.0,
    val lon: Double? = 0.0

)
