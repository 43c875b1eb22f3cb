/*
 * Wraps the journeys list, which is non-null but may be empty.
 */
package com.renlevia.connect.shared.model.entities.response.drivingAnalysis

data class TripsResponse(
    val journeys: List<Journey>
)
