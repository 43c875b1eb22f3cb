/*
 * Holds one climate-control status record whose fields all default to null, so any may be omitted.
 */
package com.renlevia.connect.shared.commons.entities.response.hvacvehicle

import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.Schedule

/**
 * Only schedules, state and temperature are reassignable after construction.
 */
data class Hvac(
    val lastSvcReqId: String? = null,
    val nextHvacStartDate: String? = null,
    val requestedTime: String? = null,
    var schedules: List<Schedule>? = null,
    var state: String? = null,
    val statusChangedTime: String? = null,
    var temperature: List<Temperature>? = null
)
