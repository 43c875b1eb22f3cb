/*
 * Pairs a nullable distance to maintenance with a nullable integer time to maintenance.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

data class Maintenance(
    val distanceToMaintenance: DistanceToMaintenance?,
    val timeToMaintenance: Int?
)
