/*
 * Holds nullable latitude and longitude values, each defaulting to 0.0 rather than null when
 * omitted.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Points(
    val latitude: Double? = 0.0,
    val longitude: Double? = 0.0
)
