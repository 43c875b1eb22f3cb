/*
 * Holds one nullable integer for each warning lamp, switch or lamp request, so any missing reading
 * stays null.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

data class MalfunctionIndicatorLamps(
    val absWarning: Int?,
    val airbagWarning: Int?,
    val brakeFluidWarning: Int?,
    val emergencyBrakingWarning: Int?,
    val oilPressureWarning: Int?,
    val tyrePressureWarning: Int?,
    val oilPressureSwitch: Int?,
    val lampRequest: Int?
)
