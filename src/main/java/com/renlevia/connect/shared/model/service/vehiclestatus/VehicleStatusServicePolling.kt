package com.renlevia.connect.shared.model.service.vehiclestatus

import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatusPolling
import com.renlevia.connect.shared.model.util.SXMTelematicsError

/**
 * Interface for consuming the VehicleStatusServicePolling API.
 */
interface VehicleStatusServicePolling {
    /**
     * Takes no accountId, unlike the post call, and serviceRequestId may be null. Results come
     * back as VehicleStatusPolling, not the VehicleStatus of the plain read.
     */
    fun executeStatusViewPolling(
        conversationId: String?,
        vin: String,
        serviceRequestId: String?,
        vehicleStatusPollingCallback: VehicleStatusPollingCallback
    )

    /**
     * Interface implemented by the caller of this Interface which is a part of the OperationCallback.
     */
    interface VehicleStatusPollingCallback {
        fun onStatusViewPollingSuccess(
            status: VehicleStatusPolling,
            conversationId: String?
        )

        fun onStatusViewPollingFailure(
            sxmTelematicsError: SXMTelematicsError,
            conversationId: String?
        )
    }
}
