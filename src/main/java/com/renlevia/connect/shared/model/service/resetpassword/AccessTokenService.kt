/*
 * Defines a credential-based token request whose result goes to a caller-supplied callback rather
 * than being returned.
 */
package com.renlevia.connect.shared.model.service.resetpassword

import com.renlevia.connect.shared.model.entities.response.resetpassword.TokenResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface AccessTokenService {
    /**
     * Takes the tenant, client and user credentials as non-null strings; only conversationId is
     * optional, and each callback method also receives a nullable conversationId.
     */
    fun getAccessToken(
        tenantId: String,
        clientSecret: String,
        clientId: String,
        username: String,
        password: String,
        conversationId: String?,
        accessTokenServiceCallback: AccessTokenServiceCallback
    )

    interface AccessTokenServiceCallback {
        fun onAccessTokenSuccess(tokenResponse: TokenResponse, conversationId: String?)
        fun onAccessTokenFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?)
    }
}
