/*
 * Holds one stop's length, travel time, remaining charge and charging time; the plug type and park
 * name default to empty strings.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp

data class RouteStopSummary(
    val lengthInMeters: Int,
    val travelTimeInSeconds: Int,
    val remainingCharge: Double,
    val chargingTimeInSeconds: Int,
    val plugType: String = "",
    val chargingParkName: String = ""
)
