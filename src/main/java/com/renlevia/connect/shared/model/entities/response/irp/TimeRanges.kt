/*
 * Pairs an optional start time with an optional end time, both null by default.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class TimeRanges(
        val startTime: StartTime? = null,
        val endTime: EndTime? = null
)
