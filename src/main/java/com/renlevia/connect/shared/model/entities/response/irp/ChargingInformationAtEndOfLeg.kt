/*
 * Describes the charging stop ending a leg, nesting park location and connection records.
 */
package com.renlevia.connect.shared.model.entities.response.irp

/**
 * Only the first three fields default to null; the others must be passed explicitly.
 */
data class ChargingInformationAtEndOfLeg(
    val targetChargeInkWh: Double? = null,
    val chargingTimeInSeconds: Int? = null,
    val chargingParkUuid: String? = null,
    val chargingParkExternalId: String?,
    val chargingParkName: String?,
    val chargingStopType: String?,
    val chargingParkLocation: ChargingParkLocation?,
    val chargingConnectionInfo: ChargingConnectionInfo?
)
