/*
 * Declares cancelling a curfew alert by service request ID, with a PIN and an xHttpMethod string
 * from the caller. The outcome reaches a callback as a RemoteServiceResponse or an
 * SXMTelematicsError, without the conversation ID.
 */
package com.renlevia.connect.shared.model.service.curfew

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.model.entities.requests.Pin
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface CurfewAlertCancelService {

    fun executeCurfewAlertCancelService(
        conversationId: String,
        xHttpMethod: String,
        serviceRequestId: String,
        pin: Pin,
        callBack: CurfewAlertCancelCallBack
    )

    interface CurfewAlertCancelCallBack {
        fun onCurfewAlertCancelSuccess(responseEntity: RemoteServiceResponse)

        fun onCurfewAlertCancelFailure(sxmTelematicsError: SXMTelematicsError)

    }
}
