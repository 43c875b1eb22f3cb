/*
 * Holds a latitude and longitude pair whose missing values default to 0.0 rather than null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class To(
        val lat: Double? = 0.0,
        val lon: Double? = 0.0
)
