/*
 * Declares a token refresh that sends a RefreshTokenRequest and delivers an AccessToken through
 * RefreshTokenCallback on success, or an SXMTelematicsError on failure.
 */
package com.renlevia.infiniti.connect.model.service.login;

import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.login.RefreshTokenRequest;

public interface RefreshTokenService {

    /**
     * No conversation id is passed in, yet both callbacks still report one.
     */
    void refreshToken(RefreshTokenRequest refreshTokenRequest, RefreshTokenCallback callback);

    interface RefreshTokenCallback {

        void onRefreshTokenSuccess(AccessToken accessToken, String conversationId);

        /**
         * Named onRefreshTokenFailed, not Failure as in the other login callbacks, so implementers
         * must match this exact name.
         */
        void onRefreshTokenFailed(SXMTelematicsError error, String conversationId);

    }
}
