/*
 * Holds a trip summary's figures as unparsed strings; date parts, consumed and saved electricity,
 * first trip start and duration may be null, while every other field is required.
 */
package com.renlevia.connect.shared.model.entities.response.drivingAnalysis

data class TripSummary(
    val day: String?,
    val month: String?,
    val year: String?,
    val tripsNumber: String,
    val consumedFuel: String,
    val consumedElectricity: String?,
    val electricityCost: String,
    val fuelCost: String,
    val averageSpeed: String,
    val co2Saving: String,
    val firstTripStart: String?,
    val lastTripEnd: String,
    val distance: String,
    val ecoLevel: String,
    val savedElectricity: String?,
    val duration: String?
)
