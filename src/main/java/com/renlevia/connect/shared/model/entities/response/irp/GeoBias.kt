/*
 * Holds an optional latitude and longitude, each defaulting to 0.0 rather than null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class GeoBias(
        val lat    : Double? = 0.0,
        val lon    : Double? = 0.0
)
