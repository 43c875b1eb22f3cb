/*
 * Holds one leg's totals: length, travel time, traffic delay and traffic length, departure and
 * arrival times as strings, kWh used and left at arrival, and charging data at the leg's end; all
 * default to null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class LegSummary(

        val lengthInMeters: Int? = null,

        val travelTimeInSeconds: Int? = null,

        val trafficDelayInSeconds: Int? = null,

        val trafficLengthInMeters: Int? = null,

        val departureTime: String? = null,

        val arrivalTime: String? = null,

        val batteryConsumptionInkWh: Double? = null,

        val remainingChargeAtArrivalInkWh: Double? = null,

        val chargingInformationAtEndOfLeg: ChargingInformationAtEndOfLeg? = null
)
