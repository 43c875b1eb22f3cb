/*
 * Describes a reset-password request keyed by an id and a token, with the response or an
 * SXMTelematicsError delivered to a callback.
 */
package com.renlevia.connect.shared.model.service.resetpassword

import com.renlevia.connect.shared.model.entities.response.resetpassword.ResetPasswordResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface ResetPasswordService {
    fun sendResetPasswordRequest(
        id: String,
        token: String,
        conversationId: String,
        resetPasswordServiceCallback: ResetPasswordServiceCallback
    )

    /**
     * The request requires a non-null conversationId, yet both callback methods declare it
     * nullable, so handlers must cope with null.
     */
    interface ResetPasswordServiceCallback {
        fun onResetPasswordSuccess(
            resetPasswordResponse: ResetPasswordResponse,
            conversationId: String?
        )

        fun onResetPasswordFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?)
    }
}
