/*
 * Combines nullable maintenance data with nullable malfunction indicator lamp data into one
 * status.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

data class HealthStatus(
    val maintenance: Maintenance?,
    val malfunctionIndicatorLamps: MalfunctionIndicatorLamps?
)
