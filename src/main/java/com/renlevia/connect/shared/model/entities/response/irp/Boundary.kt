/*
 * Holds one latitude and longitude pair, each nullable and null by default.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Boundary(
    val latitude: Double? = null,
    val longitude: Double? = null
)
