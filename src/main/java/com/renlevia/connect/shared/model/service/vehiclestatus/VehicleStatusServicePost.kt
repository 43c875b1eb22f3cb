package com.renlevia.connect.shared.model.service.vehiclestatus

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

/**
 * Interface for consuming the VehicleStatusServicePost API.
 */
interface VehicleStatusServicePost {
    fun getStatusViewPost(
        accountId: String,
        conversationId: String?,
        vin: String,
        vehicleStatusCallback: VehicleStatusPostCallback
    )

    /**
     * Interface implemented by the caller of this Interface which is a part of the OperationCallback.
     */
    interface VehicleStatusPostCallback {
        // Reports that the request was initiated, carrying a RemoteServiceResponse and
        // serviceTypePost rather than a VehicleStatus, so this callback alone yields no status
        // data.
        fun onStatusViewServiceInitiated(
            responseEntity: RemoteServiceResponse,
            conversationId: String?,
            serviceTypePost: String
        )

        fun onStatusViewServiceFailure(
            sxmTelematicsError: SXMTelematicsError,
            conversationId: String?
        )
    }
}
