/*
 * Holds one trip's driving-analysis result: four integer scores and string-typed measurements,
 * costs, dates, coordinates and identifiers, with Kotlin data-class equality and copying.
 */
package com.renlevia.connect.shared.model.entities.response.drivingAnalysis

/**
 * Only averageSpeed, co2Saving, consumedElectricity, savedElectricity and the four coordinates
 * accept null; every other field must be supplied, and numeric values other than the scores stay
 * strings for callers to parse.
 */
data class Journey(
    val accelerationScore : Int,
    val anticipationScore : Int,
    val averageSpeed : String?,
    val co2Saving : String?,
    val consumedElectricity : String?,
    val consumedFuel : String,
    val distance : String,
    val driver : String,
    val duration : String,
    val ecoScore : String,
    val electricityCost : String,
    val endDate : String,
    val startLongitude : String?,
    val startLatitude : String?,
    val endLongitude : String?,
    val endLatitude : String?,
    val fuelCost : String,
    val gearShiftScore : Int,
    val savedElectricity : String?,
    val speedScore : Int,
    val startDate : String,
    val tripId : String,
    val tripType : String
)
