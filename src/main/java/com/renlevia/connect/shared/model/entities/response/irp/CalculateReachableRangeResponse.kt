package com.renlevia.connect.shared.model.entities.response.irp

/**
 * Reachable range response
 */

data class CalculateReachableRangeResponse(
        val formatVersion: String? = null,
        val reachableRange: ReachableRange? = null,
        val report: Report? = null
)
