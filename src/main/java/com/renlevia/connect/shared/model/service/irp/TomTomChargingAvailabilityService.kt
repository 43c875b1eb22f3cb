/*
 * Callback contract for charging availability, keyed by the chargingAvailability string, with
 * optional connectorSet and maxPowerKW. The callback gets a ChargingAvailabilityResponse or an
 * SXMTelematicsError.
 */
package com.renlevia.connect.shared.model.service.irp

import com.renlevia.connect.shared.model.entities.response.irp.ChargingAvailabilityResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface TomTomChargingAvailabilityService {
    fun getChargingAvailability(appId: String, chargingAvailability: String, connectorSet: String?, maxPowerKW: Double?, callback: TomTomChargingAvailabilityServiceCallback)

    interface TomTomChargingAvailabilityServiceCallback {
        fun onTomTomChargingAvailabilitySuccess(response: ChargingAvailabilityResponse)

        fun onTomTomChargingAvailabilityFailure(sxmTelematicsError: SXMTelematicsError)
    }
}
