/*
 * Holds a latitude and longitude that default to 0.0 when omitted but may still be set to null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Point(
    val latitude: Double? = 0.0,
    val longitude: Double? = 0.0
)
