/*
 * Declares a VIN eligibility check that delivers a VinEligibilityResponse or an SXMTelematicsError
 * to the supplied callback.
 */
package com.renlevia.connect.shared.model.service.vineligibility

import com.renlevia.connect.shared.model.entities.response.vineligibility.VinEligibilityResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface VinEligibilityService {

    /**
     * conversationId is required here, but the callback methods receive it as nullable, so
     * handlers should not assume it is present.
     */
    fun sendVinForValidation(
        vin: String,
        conversationId: String,
        callback: VinEligibilityCallback
    )

    /**
     * Interface implemented by the caller of this Service which is a part of the OperationCallback.
     */
    interface VinEligibilityCallback {
        fun onVinEligibilitySuccess(
            vinEligibilityResponse: VinEligibilityResponse,
            conversationId: String?
        )

        fun onVinEligibilityFailure(
            sxmTelematicsError: SXMTelematicsError,
            conversationId: String?
        )
    }
}
