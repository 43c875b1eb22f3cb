/*
 * Describes a connector's current type, plug types and limits; only maxVoltageInV may be null.
 */
package com.renlevia.connect.shared.model.entities.requests.irp

data class ChargingConnector(
    val currentType: String,
    val plugTypes: List<String>,
    val maxPowerInkW: Double,
    val maxVoltageInV: Int?,
    val maxCurrentInA: Int
)
