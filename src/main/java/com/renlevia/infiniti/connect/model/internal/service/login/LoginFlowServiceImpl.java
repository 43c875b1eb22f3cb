/*
 * Logs a user in and, on success, stores the returned tokens and account id in the shared
 * SXMSessionManager. It also sets a new session id and marks the user as logged in. getAuthToken
 * saves the credentials and callback, then calls request, and execute sends those credentials
 * through the login adapter. On error, the failure callback is told first, and then the access
 * token and session id are cleared to empty strings. The session manager is process-wide state, so
 * these writes are seen by other services that read it.
 */
package com.renlevia.infiniti.connect.model.internal.service.login;

import android.util.Log;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.infiniti.connect.model.entities.request.login.Login;
import com.renlevia.infiniti.connect.model.internal.rest.login.LoginFlowAPI;
import com.renlevia.infiniti.connect.model.service.login.LoginFlowService;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * The type Login flow service.
 */
public class LoginFlowServiceImpl extends SXMTelematicsService<AccessToken>
        implements LoginFlowService {

  private final String TAG = LoginFlowServiceImpl.class.getSimpleName();

  private LoginCallback loginCallback;

  private Login login;

  @Override
  public void getAuthToken(@NotNull Login login, String conversationId,
      @NotNull LoginCallback loginCallback) {

    this.loginCallback = loginCallback;
    this.login = login;

    request(conversationId);
  }

  /**
   * Only checks that the value is non-null and not blank, with no format check: "  " gives false
   * and "abc" gives true.
   */
  @Override
  public boolean isValidEmail(String email) {
    boolean valid = false;

    if (email != null && !email.trim().isEmpty()) {
      valid = true;
    }
    return valid;
  }

  @Override
  protected void handleResponse(AccessToken responseEntity, Response retrofitResponse,
      String conversationId) {
    try {
      final SXMSessionManager sxmSessionManager = SXMSessionManager.getSessionManager();

      sxmSessionManager.setAccessToken(responseEntity.getAccess_token());
      sxmSessionManager.setNnaRefreshToken(responseEntity
          .getNna_refresh_token());
      sxmSessionManager.setAccountId(responseEntity.getAccount_id());


      // A fresh id is generated for every successful login. It is stored first so that
      // getSessionId returns it when passed to addRequestInterceptor.
      sxmSessionManager.setSessionId(Utils.generateConversationId());
      sxmSessionManager.addRequestInterceptor(sxmSessionManager.getSessionId());
      sxmSessionManager.setUserLoggedIn(true);

    } catch (IOException e) {
      Log.e(TAG, "Error while getting session manager : " + e.getCause(), e);
      Print.printStackTrace(e);
    }
    loginCallback.onAuthSuccess(responseEntity, conversationId);
  }


  @Override
  protected void handleError(SXMTelematicsError sxmTelematicsError,
      String conversationId) {
    // The callback runs before the session is cleared, so it still sees the old token and session
    // id.
    loginCallback.onAuthFailure(sxmTelematicsError, conversationId);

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
      SXMSessionManager.getSessionManager().getLoginRestAdapter().create(LoginFlowAPI.class)
          .getAccessToken(login, callback);
    } catch (IOException e) {
      // Only printed here: neither onAuthSuccess nor onAuthFailure is called, so the caller gets
      // no result.
      Print.printStackTrace(e);
    }
  }
}
