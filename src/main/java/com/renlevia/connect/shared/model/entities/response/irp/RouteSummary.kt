/*
 * Carries one route's summary figures: length, travel and delay times, departure and arrival
 * times, battery and charging amounts, and deviation data, with every field nullable and null by
 * default.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class RouteSummary(
    val lengthInMeters: Int? = null,
    val travelTimeInSeconds: Int? = null,
    val trafficDelayInSeconds: Int? = null,
    val departureTime: String? = null,
    val arrivalTime: String? = null,
    val noTrafficTravelTimeInSeconds: Int? = null,
    val historicTrafficTravelTimeInSeconds: Int? = null,
    val liveTrafficIncidentsTravelTimeInSeconds: Int? = null,
    val batteryConsumptionInkWh: Double? = null,
    val remainingChargeAtArrivalInkWh: Double? = null,
    val totalChargingTimeInSeconds: Int? = null,
    val deviationDistance: Int? = null,
    val deviationTime: Int? = null,
    val deviationPoint: DeviationPoint? = null
)
