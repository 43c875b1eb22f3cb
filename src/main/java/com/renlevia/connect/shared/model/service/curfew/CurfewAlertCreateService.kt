/*
 * Declares creating a curfew alert from an ActivateCurfew payload. On success the callback
 * receives the RemoteServiceResponse and the conversation ID. On failure it receives only a
 * non-null error.
 */
package com.renlevia.connect.shared.model.service.curfew

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.entities.response.curfew.ActivateCurfew
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface CurfewAlertCreateService {

    fun executeCurfewAlertCreateService(
        conversationId: String,
        activateCurfew: ActivateCurfew,
        callBack: CurfewAlertCreateCallBack
    )

    interface CurfewAlertCreateCallBack {
        fun onCurfewAlertCreateSuccess(responseEntity: RemoteServiceResponse, conversationId: String)

        fun onCurfewAlertCreateFailure(sxmTelematicsError: SXMTelematicsError)

    }
}
