/*
 * Checks whether an email address already belongs to an account through a REST call and reports
 * the result to a callback supplied by the caller. getEmailInfo stores the email, conversation id
 * and callback in fields, then calls the inherited request. execute, handleResponse and
 * handleError read those fields, so they must be set before request runs.
 */
package com.renlevia.connect.shared.model.internal.service.subscription

import com.renlevia.connect.shared.commons.entities.request.verifyownership.ValidEmailRequest
import com.renlevia.connect.shared.commons.entities.response.subscriptions.EmailValidResponse
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.internal.rest.subscription.AccountEmailAPI
import com.renlevia.connect.shared.model.service.subscription.AccountEmailService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import java.io.IOException
import java.net.HttpURLConnection
import retrofit.Callback
import retrofit.client.Response

internal class AccountEmailServiceImpl : SXMTelematicsService<EmailValidResponse>(), AccountEmailService {

    /**
     * Set on each getEmailInfo call, and each call replaces the previous values; reading any of
     * these lateinit fields before the first call throws UninitializedPropertyAccessException.
     */
    private lateinit var email: String
    private lateinit var emailInfoCallback: AccountEmailService.EmailInfoCallback
    private lateinit var conversationId: String

    override fun getEmailInfo(email: String, conversationId: String, emailInfoCallback: AccountEmailService.EmailInfoCallback) {
        this.email = email
        this.conversationId = conversationId
        this.emailInfoCallback = emailInfoCallback
        // Runs only after all three fields are set, because request receives just the conversation
        // id and execute reads the rest from fields.
        request(conversationId)
    }

    override fun handleResponse(responseEntity: EmailValidResponse, retrofitResponse: Response, conversationId: String?) {
        emailInfoCallback.onEmailInfoSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        emailInfoCallback.onEmailInfoFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<EmailValidResponse>) {
        try {
            val api = with (SXMSessionManager.getSessionManager()) {
                loginRestAdapter.create(AccountEmailAPI::class.java)
            }
            api.getAccountEmailExist(conversationId, ValidEmailRequest(email), callback)
        } catch (e: IOException) {
            // An IOException while building or calling the API does not propagate; it is reported
            // to the same callback as HTTP 500, with the stored conversation id.
            emailInfoCallback.onEmailInfoFailure(SXMTelematicsError(HttpURLConnection.HTTP_INTERNAL_ERROR), conversationId)
        }
    }

}
