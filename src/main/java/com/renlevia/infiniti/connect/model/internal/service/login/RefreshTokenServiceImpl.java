/*
 * Exchanges a refresh-token request for a new access token and updates the shared session.
 * refreshToken saves the request and callback and starts request with a newly generated
 * conversation id, and execute sends the saved request through the login adapter. On response, the
 * access token, session id and logged-in flag are written first. Only after that is the response
 * checked for an empty CV API key or access token, which turns it into a failure. An IOException
 * in execute is reported as error 500 with a null conversation id.
 */
package com.renlevia.infiniti.connect.model.internal.service.login;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.infiniti.connect.model.entities.request.login.RefreshTokenRequest;
import com.renlevia.infiniti.connect.model.internal.rest.login.RefreshTokenAPI;
import com.renlevia.infiniti.connect.model.service.login.RefreshTokenService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class RefreshTokenServiceImpl extends SXMTelematicsService<AccessToken>
        implements RefreshTokenService {

    private RefreshTokenRequest refreshTokenRequest;
    private RefreshTokenCallback callback;

    @Override
    public void refreshToken(RefreshTokenRequest refreshTokenRequest, RefreshTokenCallback callback) {
        this.callback = callback;
        this.refreshTokenRequest = refreshTokenRequest;
        String conversationId = Utils.generateConversationId();
        request(conversationId);
    }

    @Override
    protected void handleResponse(AccessToken responseEntity, Response retrofitResponse,
                                  String conversationId) {
      try {
        SXMSessionManager sxmSessionManager = SXMSessionManager.getSessionManager();

        sxmSessionManager.setAccessToken(responseEntity.getAccess_token());
        // TextUtils.isEmpty is true for both null and "", so a response without a refresh token
        // keeps the stored one.
        if(!TextUtils.isEmpty(responseEntity.getNna_refresh_token())){
          sxmSessionManager.setNnaRefreshToken(responseEntity.getNna_refresh_token());
        }

        sxmSessionManager.setSessionId(Utils.generateConversationId());
        sxmSessionManager.addRequestInterceptor(sxmSessionManager.getSessionId());
        sxmSessionManager.setUserLoggedIn(true);


        // The session was already updated above, so a response failing this check still leaves its
        // access token and the logged-in flag in place.
        if (TextUtils.isEmpty(responseEntity.getCVApiKey()) ||
                TextUtils.isEmpty(responseEntity.getAccess_token())) {
          handleError(new SXMTelematicsError(""), conversationId);
          return;
        }
      } catch (IOException e) {
        Print.printStackTrace(e);
      }
        callback.onRefreshTokenSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        callback.onRefreshTokenFailed(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<AccessToken> callback) {
        try {
          SXMSessionManager.getSessionManager().getLoginRestAdapter()
              .create(RefreshTokenAPI.class)
              .getRefreshToken(refreshTokenRequest, callback);
        } catch (IOException e) {
          Print.printStackTrace(e);
          handleError(new SXMTelematicsError(500), null);
        }
    }
}
