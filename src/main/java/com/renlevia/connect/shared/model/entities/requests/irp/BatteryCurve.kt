/*
 * One curve sample: integer charge state in kWh against maximum kW.
 */
package com.renlevia.connect.shared.model.entities.requests.irp

data class BatteryCurve(
    val stateOfChargeInkWh: Int, val maxPowerInkW: Int
)
