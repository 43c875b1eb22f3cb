/*
 * Describes one connector's type and electrical ratings; every field is nullable and defaults to
 * null, so values left out stay null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Connectors(
    val connectorType: String? = null,
    val ratedPowerKW: Double? = null,
    val currentA: Int? = null,
    val currentType: String? = null,
    val voltageV: Int? = null
)
