/*
 * Looks up user information by email through the session's IDM token adapter, authorised with a
 * bearer token, and reports the result to a UserInfoServiceCallback. getUserInfo turns the email
 * into a filter expression and stores it with the token and callback, then calls request; execute
 * sends the stored values. handleError can reclassify one kind of failure before passing it on,
 * while success is forwarded unchanged.
 */
package com.renlevia.connect.shared.model.internal.service.resetpassword

import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.resetpassword.UserInfoResponse
import com.renlevia.connect.shared.model.internal.rest.resetpassword.UserInfoApi
import com.renlevia.connect.shared.model.service.resetpassword.UserInfoService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import retrofit.Callback
import retrofit.client.Response

class UserInfoServiceImpl : SXMTelematicsService<UserInfoResponse>(), UserInfoService {
    private lateinit var email: String
    private lateinit var token: String
    private lateinit var userInfoServiceCallback : UserInfoService.UserInfoServiceCallback

    override fun getUserInfo(email: String, token: String, conversationId: String, userInfoServiceCallback: UserInfoService.UserInfoServiceCallback) {
        this.userInfoServiceCallback = userInfoServiceCallback
        this.email = "email+eq+'" + email + "'"
        this.token = token
        request(conversationId)
    }

    override fun handleResponse(responseEntity: UserInfoResponse, retrofitResponse: Response?, conversationId: String?) {
        userInfoServiceCallback.onUserInfoSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        // A failed user lookup is reported with its own status code.
        if (sxmTelematicsError.message.contains("Unable to read objects")) {
            sxmTelematicsError.status = 900
        }
        userInfoServiceCallback.onUserInfoFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<UserInfoResponse>) {
        try {
            val adapter = SXMSessionManager.getSessionManager().idmTokenAdapter
            val userInfoApi = adapter.create(UserInfoApi::class.java)
            userInfoApi.getUserInfo(" Bearer ${token}", email, callback)
        } catch (e: Exception) {
            // Any exception thrown while creating or starting the call is reported as error 500
            // and bypasses handleError, so the status-900 remapping never applies here.
            userInfoServiceCallback.onUserInfoFailure(SXMTelematicsError(500), "")
        }
    }
}
