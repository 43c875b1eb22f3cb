/*
 * Holds fuel autonomy as a nullable unit string and integer value.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

data class FuelAutonomy(
    val unit: String?,
    val value: Int?
)
