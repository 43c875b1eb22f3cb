/*
 * Driving analysis response wrapping a non-null list of TripSummary entries.
 */
package com.renlevia.connect.shared.model.entities.response.drivingAnalysis

data class DrivingAnalysisResponse(val tripSummaries: List<TripSummary>)
