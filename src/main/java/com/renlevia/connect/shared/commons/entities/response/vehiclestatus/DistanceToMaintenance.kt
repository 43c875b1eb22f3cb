/*
 * Holds a distance reading as a nullable unit string and integer value.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

data class DistanceToMaintenance(
    val unit: String?,
    val value: Int?
)
