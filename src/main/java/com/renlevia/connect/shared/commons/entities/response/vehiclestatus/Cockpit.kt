/*
 * Groups an optional fuel autonomy reading with an optional total mileage reading.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

data class Cockpit(
    val fuelAutonomy: FuelAutonomy?,
    val totalMileage: TotalMileage?
)
