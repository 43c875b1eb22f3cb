/*
 * Charge history response wrapping a non-null list of ChargeSession entries.
 */
package com.renlevia.connect.shared.model.entities.response.chargevehicle

data class RemoteChargeHistoryResponse(
        val chargeSessions: List<ChargeSession>
)
