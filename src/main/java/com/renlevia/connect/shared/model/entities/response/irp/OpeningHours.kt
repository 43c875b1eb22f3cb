/*
 * Pairs a nullable mode string with a nullable list of time ranges.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class OpeningHours(
    val mode: String? = null,
    val timeRanges: List<TimeRanges>? = null
)
