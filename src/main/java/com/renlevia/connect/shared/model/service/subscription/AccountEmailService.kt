/*
 * Describes an email lookup whose EmailValidResponse or error is passed to a callback.
 */
package com.renlevia.connect.shared.model.service.subscription

import com.renlevia.connect.shared.commons.entities.response.subscriptions.EmailValidResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface AccountEmailService {
    fun getEmailInfo(
        email: String,
        conversationId: String,
        emailInfoCallback: EmailInfoCallback
    )

    interface EmailInfoCallback {
        fun onEmailInfoSuccess(
            emailInfoResponse: EmailValidResponse,
            conversationId: String?
        )

        // Unlike the success path, the error argument itself is nullable, so a failure may arrive
        // with no error details.
        fun onEmailInfoFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?)
    }
}
