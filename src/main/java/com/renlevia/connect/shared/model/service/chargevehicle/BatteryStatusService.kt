/*
 * Declares a request for a vehicle's battery status, keyed by account ID, VIN, conversation ID and
 * service request ID. The result is delivered to a callback. Unlike several sibling callbacks,
 * neither method here gets the conversation ID back.
 */
package com.renlevia.connect.shared.model.service.chargevehicle

import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryStatusResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

/**
 * Service to get the charge vehicle battery status
 *
 */
interface BatteryStatusService {

    /**
     * The caller must supply this object, since the outcome arrives here and not as a return
     * value.
     */
    interface BatteryStatusServiceCallback {

        fun onBatteryStatusSuccess(batteryStatusResponse: BatteryStatusResponse)

        fun onBatteryStatusFailure(sxmTelematicsError: SXMTelematicsError)
    }

    /**
     * @param vin
     * @param conversationId
     * @param callback - BatteryStatusServiceCallback
     */
    fun getBatteryStatus(
        accountId: String,
        vin: String,
        conversationId: String,
        callback: BatteryStatusServiceCallback,
        serviceReqId: String
    )


}
