/*
 * Holds a latitude and longitude, both null by default; toPosition joins them with a comma.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Center(
        val latitude: Double? = null,
        val longitude: Double? = null
)
