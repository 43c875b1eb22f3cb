/*
 * Request body holding an HVAC state, with optional schedules and target temperature.
 */
package com.renlevia.connect.shared.commons.entities.request.hvacvehicle

data class HvacRequest (
        var schedules: List<Schedule>?=null,
        var state: String,
        var targetTemperature: TargetTemperature? = null
)
