/*
 * Declares updating the curfew alert named by a service request ID with a new ActivateCurfew
 * payload. Success and failure both pass values that may be null to the callback, so handlers must
 * check for null.
 */
package com.renlevia.connect.shared.model.service.curfew

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.entities.response.curfew.ActivateCurfew
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface CurfewAlertUpdateService {

    fun executeCurfewAlertUpdateService(
        conversationId: String,
        serviceRequestId: String,
        updateCurfew: ActivateCurfew,
        callBack: CurfewAlertUpdateCallBack
    )

    interface CurfewAlertUpdateCallBack {
        fun onCurfewAlertUpdateSuccess(responseEntity: RemoteServiceResponse?)

        fun onCurfewAlertUpdateFailure(sxmTelematicsError: SXMTelematicsError?)

    }
}
