/*
 * Callback contract for reading a vehicle's HVAC status by vin and service request id. Unlike its
 * siblings, it takes the callback before the last argument, serviceReqId.
 */
package com.renlevia.connect.shared.model.service.hvacVehicle

import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface HvacStatusService {
    fun getHvacStatus(vin: String, conversationId: String, hvacStatusServiceCallback: HvacVehicleServiceCallback, serviceReqId: String)

    /**
     * Shares its simple name with HvacVehicleService.HvacVehicleServiceCallback but is a separate
     * type with different handler names. Qualify it with the outer interface to pick the right
     * one.
     */
    interface HvacVehicleServiceCallback {
        fun onHvacStatusSuccess(remoteHvacResponse: RemoteHvacResponse)

        fun onHvacStatusFailure(sxmTelematicsError: SXMTelematicsError)
    }
}
