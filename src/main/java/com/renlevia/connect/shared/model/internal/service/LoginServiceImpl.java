/*
 * Exchanges an auth token for an access token and, on success, installs the returned credentials
 * into the shared session manager. getAuthToken stores the token and callback and calls the
 * inherited request, and execute sends the token through the auth API. handleResponse saves the
 * access token, refresh token and account id, starts a new session id and registers it with a
 * request interceptor, then notifies the callback. handleError notifies the callback first and
 * then blanks the stored access token and session id.
 */
package com.renlevia.connect.shared.model.internal.service;

import android.util.Log;

import androidx.annotation.NonNull;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.AuthToken;
import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.internal.rest.AuthAPI;
import com.renlevia.connect.shared.model.service.LoginService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class LoginServiceImpl extends SXMTelematicsService<AccessToken> implements LoginService {

    private AuthToken authToken;
    private LoginCallback loginCallback;
    private final String TAG = "LoginServiceImpl";

    @Override
    public void getAuthToken(@NonNull AuthToken authToken, String conversationId, LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        this.authToken = authToken;
        request(conversationId);
    }

    @Override
    public boolean isValidEmail(String username) {
        // Only null or whitespace-only input is rejected: "  " trims to empty and returns false,
        // while "a" returns true.
        return username != null && !username.trim().isEmpty();
    }

    @Override
    protected void handleResponse(AccessToken accessToken, Response response, String conversationId) {
        try {
            SXMSessionManager sessionManager = SXMSessionManager.getSessionManager();
            sessionManager.setAccessToken(accessToken.getAccess_token());
            sessionManager.setNnaRefreshToken(accessToken.getNna_refresh_token());
            sessionManager.setAccountId(accessToken.getAccount_id());
            // A fresh session id is generated on every successful login. It must be set before the
            // next line, which reads it back to register the interceptor.
            sessionManager.setSessionId(Utils.generateConversationId());
            sessionManager.addRequestInterceptor(sessionManager.getSessionId());
        } catch (IOException e) {
            Log.e(TAG, "Error while getting session manager : " + e.getCause(), e);
            Print.printStackTrace(e);
        }
        // This runs after the try/catch, so the success callback fires even if the session manager
        // could not be obtained and nothing was stored.
        this.loginCallback.onAuthSuccess(accessToken, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError error, String conversationId) {
        // The callback runs before the reset below, so while it runs the session manager still
        // holds the previous access token and session id.
        this.loginCallback.onAuthFailure(error, conversationId);
        try {
            SXMSessionManager.getSessionManager().setAccessToken("");
            SXMSessionManager.getSessionManager().setSessionId("");
        } catch (IOException e) {
            Log.e(TAG, "Error while getting session manager : " + e.getCause(), e);
            Print.printStackTrace(e);
        }
    }

    @Override
    protected void execute(Callback<AccessToken> callback) {
        try {
            SXMSessionManager.getSessionManager().getRestAdapter().create(AuthAPI.class).getAccessToken(authToken, callback);
        } catch (IOException e) {
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), null);
        }
    }
}
