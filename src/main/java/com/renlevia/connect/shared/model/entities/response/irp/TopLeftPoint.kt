/*
 * Holds a latitude and longitude pair; each is nullable and defaults to 0.0.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class TopLeftPoint(
                        val lat: Double? = 0.0,
                        val lon: Double? = 0.0)
