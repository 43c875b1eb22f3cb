/*
 * Callback contract for a reachable-range calculation. It takes an app id, an origin query string,
 * an energy budget in kWh as a Double, and constantSpeedConsumptionInkWhPerHundredkm as a String.
 * It answers with a CalculateReachableRangeResponse or an SXMTelematicsError.
 */
package com.renlevia.connect.shared.model.service.irp

import com.renlevia.connect.shared.model.entities.response.irp.CalculateReachableRangeResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface TomTomCalculateReachableRangeService {
    fun calculateReachableRange(appId: String, queryOrigin: String, energyBudgetInkWh: Double, constantSpeedConsumptionInkWhPerHundredkm: String, callback: TomTomCalculateReachableRangeCallback)

    interface TomTomCalculateReachableRangeCallback {
        fun onTomTomCalculateReachableRangeSuccess(calculateReachableRange: CalculateReachableRangeResponse)

        fun onTomTomCalculateReachableRangeFailure(sxmTelematicsError: SXMTelematicsError)
    }
}
