/*
 * Bundles battery curve samples, charging connectors and a charging time offset in seconds.
 */
package com.renlevia.connect.shared.model.entities.requests.irp

data class ChargingParameters(
    val batteryCurve: List<BatteryCurve>,
    val chargingConnectors: List<ChargingConnector>,
    val chargingTimeOffsetInSec: Int
)
