/*
 * Sends a password-reset request for one user id through the session's IDM token adapter,
 * authorised with a bearer token, and reports the outcome to a ResetPasswordServiceCallback.
 * sendResetPasswordRequest stores the id, token and callback and then calls request; execute
 * builds the call from the stored values. Unlike the other services here, the conversation id
 * parameter is non-nullable. The handlers call the lateinit callback directly, so they depend on
 * sendResetPasswordRequest having run first.
 */
package com.renlevia.connect.shared.model.internal.service.resetpassword

import com.google.gson.JsonObject
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.resetpassword.ResetPasswordResponse
import com.renlevia.connect.shared.model.internal.rest.resetpassword.ResetPasswordApi
import com.renlevia.connect.shared.model.service.resetpassword.ResetPasswordService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import retrofit.Callback
import retrofit.client.Response

class ResetPasswordServiceImpl : SXMTelematicsService<ResetPasswordResponse>(), ResetPasswordService {
    private lateinit var token: String
    private lateinit var id: String
    private lateinit var resetPasswordServiceCallback: ResetPasswordService.ResetPasswordServiceCallback

    override fun sendResetPasswordRequest(id: String, token: String, conversationId: String, resetPasswordServiceCallback: ResetPasswordService.ResetPasswordServiceCallback) {
        this.id = id
        this.token = token
        this.resetPasswordServiceCallback = resetPasswordServiceCallback
        request(conversationId)
    }

    override fun handleResponse(responseEntity: ResetPasswordResponse, retrofitResponse: Response?, conversationId: String?) {
        resetPasswordServiceCallback.onResetPasswordSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        resetPasswordServiceCallback.onResetPasswordFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<ResetPasswordResponse>) {
        try {
            val adapter = SXMSessionManager.getSessionManager().idmTokenAdapter
            val resetPasswordApi = adapter.create(ResetPasswordApi::class.java)
            // The Authorization value is built by putting the stored token after the Bearer
            // prefix. An empty JsonObject is sent as the request body, so the reset is described
            // only by the id and token.
            resetPasswordApi.resetPassword(" Bearer ${token}",id, JsonObject(), callback)
        } catch (e: Exception) {
            // Any exception raised before the call is made is reported as error 500.
            resetPasswordServiceCallback.onResetPasswordFailure(SXMTelematicsError(500), "")
        }
    }
}
