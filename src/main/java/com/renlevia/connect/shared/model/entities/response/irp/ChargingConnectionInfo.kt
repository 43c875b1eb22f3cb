/*
 * Holds one charging connection's electrical values; every field is nullable with no default.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class ChargingConnectionInfo(
    val chargingVoltageInV: Double?,
    val chargingCurrentInA: Double?,
    val chargingCurrentType: String?,
    val chargingPlugType: String?,
    val chargingPowerInkW: Double?
)
