/*
 * One scheduled HVAC entry; recurrenceRules must be passed explicitly, even as null, while
 * startDate defaults to a fixed string.
 */
package com.renlevia.connect.shared.commons.entities.request.hvacvehicle

data class Schedule (
        val duration: String? = null,
        val endDate: String? = null,
        val endTime: String? = null,
        val recurrenceRules: List<RecurrenceRule>?,
        val startDate: String = "2020-01-01",
        var startTime: String,
        var state: String,
        val targetTemperature: TargetTemperature
)
