/*
 * Requests an access token from the session's token adapter using tenant id, client credentials,
 * username and password, and reports the token or the error to an AccessTokenServiceCallback.
 * getAccessToken stores every input in lateinit fields and then calls request, and execute turns
 * those fields into the API call. Because the callback is lateinit rather than nullable,
 * handleResponse or handleError would throw if they ran before getAccessToken had stored it. Any
 * exception thrown while creating or starting the call is reported as error 500.
 */
package com.renlevia.connect.shared.model.internal.service.resetpassword

import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.resetpassword.TokenResponse
import com.renlevia.connect.shared.model.internal.rest.resetpassword.TokenInfoApi
import com.renlevia.connect.shared.model.service.resetpassword.AccessTokenService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import retrofit.Callback
import retrofit.client.Response

class AccessTokenServiceImpl : SXMTelematicsService<TokenResponse>(), AccessTokenService {
    private lateinit var tenantId: String
    private lateinit var clientSecret: String
    private lateinit var clientId: String
    private lateinit var username: String
    private lateinit var password: String
    /**
     * This is non-null and lateinit, so unlike the plug-in services there is no safe call: it must
     * be set before any handler runs.
     */
    private lateinit var accessTokenServiceCallback : AccessTokenService.AccessTokenServiceCallback

    override fun getAccessToken(tenantId: String, clientSecret: String, clientId: String, username: String, password: String, conversationId: String?, accessTokenServiceCallback: AccessTokenService.AccessTokenServiceCallback) {
        this.tenantId = tenantId
        this.clientSecret = clientSecret
        this.clientId  = clientId
        this.username = username
        this.password = password
        this.accessTokenServiceCallback = accessTokenServiceCallback
        // The fields are assigned before this call because execute reads every one of them and
        // would throw on any that is still uninitialised.
        request(conversationId)
    }

    override fun handleResponse(responseEntity: TokenResponse, retrofitResponse: Response?, conversationId: String?) {
        accessTokenServiceCallback.onAccessTokenSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        accessTokenServiceCallback.onAccessTokenFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<TokenResponse>) {
        try {
            val adapter = SXMSessionManager.getSessionManager().amTokenAdapter
            val tokenInfoApi = adapter.create(TokenInfoApi::class.java)
            // The two optional parameters after the password keep their default values.
            tokenInfoApi.getToken(tenantId, clientSecret, clientId,username, password, callback = callback)
        } catch (e: Exception) {
            accessTokenServiceCallback.onAccessTokenFailure(SXMTelematicsError(500), "")
        }
    }
}
