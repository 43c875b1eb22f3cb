/*
 * One charge schedule: only startTime must be given; startDate falls back to a fixed default,
 * while recurrence rules, duration and end fields stay null unless set.
 */
package com.renlevia.connect.shared.commons.entities.request.chargevehicle

data class Schedule(var startDate: String?= "2020-01-01",
                    val recurrenceRules: List<RecurrenceRule>?,
                    var startTime: String,
                    val duration: String? = null,
                    val endDate: String? = null,
                    val endTime: String? = null)
