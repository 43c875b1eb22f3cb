/*
 * A latitude and longitude pair; both default to null rather than zero, so a missing coordinate
 * stays distinguishable.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class DeviationPoint(
    val latitude: Double? = null,
    val longitude: Double? = null
)
