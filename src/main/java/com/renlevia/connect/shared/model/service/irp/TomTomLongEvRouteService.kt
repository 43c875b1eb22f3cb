/*
 * Callback contract for a long-distance EV route. The origin and destination share one query
 * string, charge levels are Doubles in kWh, departAt is optional, and two Booleans choose plug
 * types. The callback gets a LongDistanceEvRoutingResponse or an SXMTelematicsError.
 */
package com.renlevia.connect.shared.model.service.irp

import com.renlevia.connect.shared.model.entities.response.irp.LongDistanceEvRoutingResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface TomTomLongEvRouteService {
    /**
     * Kotlin callers using named arguments must write PlugTypeJ1 with its capital P.
     */
    fun postTomTomLongEvRoute(appId: String, queryOriginDestination: String, engineType: String, constantSpeedConsumptionInkWhPerHundredkm: String, currentChargeInkWh: Double, maxChargeInkWh: Double, minChargeAtDestinationInkWh: Double, minChargeAtChargingStopsInkWh: Double, departAt: String?, plugTypeCss: Boolean, PlugTypeJ1: Boolean, callback: TomTomLongEvRouteServiceCallback)

    interface TomTomLongEvRouteServiceCallback {
        fun onTomTomLongEvRouteServiceSuccess(response: LongDistanceEvRoutingResponse)

        fun onTomTomLongEvRouteServiceFailure(sxmTelematicsError: SXMTelematicsError)
    }
}
