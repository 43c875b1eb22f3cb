/*
 * A latitude and longitude pair that defaults to 0.0 each, so an omitted coordinate reads as zero
 * unless null is passed explicitly.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class From(
    val lat: Double? = 0.0,
    val lon: Double? = 0.0
)
