/*
 * Declares a status check for a curfew alert by a service request ID that may be null. On success
 * the alert may be null and a conversation ID comes back, even though no conversation ID is passed
 * in.
 */
package com.renlevia.connect.shared.model.service.curfew

import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface CurfewAlertStatusService {

    fun executeCurfewAlertsStatusService(
        serviceRequestId: String?,
        callBack: CurfewAlertsStatusCallBack
    )

    interface CurfewAlertsStatusCallBack {
        fun onCurfewAlertStatusSuccess(responseEntity: CurfewAlert?, conversationId: String)

        fun onCurfewAlertStatusFailure(sxmTelematicsError: SXMTelematicsError?)

    }
}
