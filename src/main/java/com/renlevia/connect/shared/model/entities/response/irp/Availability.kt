/*
 * Combines an optional Current value with an optional list of PerPowerLevel entries.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Availability(
    val current: Current? = null,
    val perPowerLevel: List<PerPowerLevel>? = null
)
