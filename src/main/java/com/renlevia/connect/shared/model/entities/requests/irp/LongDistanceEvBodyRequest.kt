/*
 * Data class holding the single ChargingParameters value that makes up a long-distance EV request
 * body.
 */
package com.renlevia.connect.shared.model.entities.requests.irp

data class LongDistanceEvBodyRequest(
        val chargingParameters: ChargingParameters
)
