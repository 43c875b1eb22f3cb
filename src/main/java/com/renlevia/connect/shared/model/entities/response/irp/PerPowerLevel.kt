/*
 * Holds a power value in kilowatts with counts for available, occupied, reserved, unknown and
 * out-of-service states, all nullable.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class PerPowerLevel(
    val powerKW: Double? = null,
    val available: Int? = null,
    val occupied: Int? = null,
    val reserved: Int? =null,
    val unknown: Int? = null,
    val outOfService: Int? = null
)
