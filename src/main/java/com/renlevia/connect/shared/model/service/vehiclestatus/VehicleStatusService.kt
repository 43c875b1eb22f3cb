package com.renlevia.connect.shared.model.service.vehiclestatus

import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatus
import com.renlevia.connect.shared.model.util.SXMTelematicsError

/**
 * Interface for consuming the VehicleStatus API.
 */
interface VehicleStatusService {
    /**
     * Reads status for one vin under accountId. Nothing is returned; the VehicleStatus arrives
     * through the callback with the conversation id.
     */
    fun getStatusView(
        accountId: String,
        conversationId: String?,
        vin: String,
        vehicleStatusServiceCallback: VehicleStatusServiceCallback
    )

    /**
     * Interface implemented by the caller of this Service which is a part of the OperationCallback.
     */
    interface VehicleStatusServiceCallback {
        fun onStatusViewSuccess(
            vehicleStatus: VehicleStatus,
            conversationId: String?
        )

        fun onStatusViewFailure(
            sxmTelematicsError: SXMTelematicsError,
            conversationId: String?
        )
    }
}
