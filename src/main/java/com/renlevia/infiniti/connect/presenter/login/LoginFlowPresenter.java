/*
 * Logs a user in by checking the view's user name and password, or using empty credentials in demo
 * mode, and then requesting an auth token. On success it stores a key derived from the password,
 * the encrypted user name, the refresh token and account id, sets the session API key, checks the
 * minimum app version and schedules a token refresh 30 before expiry. The view is held through a
 * WeakReference; login, the token request and both auth callbacks return early once it has been
 * collected. isExplicitRequest separates a user-driven login, which shows loading and reports
 * failures at once, from a background login, which retries once with the same credentials.
 * userName, password, conversationId and retryCount are shared between a request and its
 * callbacks.
 */
package com.renlevia.infiniti.connect.presenter.login;

import android.text.TextUtils;
import android.util.Log;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.StringEncrypter;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.service.speedalert.GetSpeedAlertService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.utils.EncryptionUtil;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.infiniti.connect.model.entities.request.login.Login;
import com.renlevia.infiniti.connect.model.internal.service.login.LoginFlowServiceImpl;
import com.renlevia.infiniti.connect.model.service.login.LoginFlowService;
import com.renlevia.infiniti.connect.presenter.mvpviews.login.LoginContract;
import com.renlevia.infiniti.connect.presenter.token.RefreshToken;
import com.renlevia.infiniti.connect.presenter.token.TokenFactory;
import com.renlevia.infiniti.connect.presenter.util.SharedPreferenceUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.List;

/**
 * An implementation of the LoginContract:UserActionsListener. Controls the interaction between
 * the actions and views.
 *
 * @see LoginContract.UserActionsListener
 */
public class LoginFlowPresenter implements SXMPresenter, LoginContract.UserActionsListener,
        LoginFlowService.LoginCallback, GetSpeedAlertService.GetSpeedAlertsCallback {
    /**
     * Background logins get one retry after a failure; explicit logins never retry.
     */
    private static final int RETRY_LIMIT = 1;

    private final LoginFlowService loginFlowService;
    /**
     * True for user-driven logins, which show loading; false for background logins, which retry
     * instead.
     */
    private final boolean isExplicitRequest;
    /**
     * Background retries made since the last success; onAuthSuccess resets it to 0.
     */
    private int retryCount = 0;
    /**
     * Kept from the last login so background retries and the key derivation in onAuthSuccess can
     * reuse them; empty strings in demo mode.
     */
    private String userName;
    private String password;
    /**
     * Regenerated for every token request, retries included; getConversationId returns it, or null
     * before the first request.
     */
    private String conversationId;
    private WeakReference<LoginContract.View> wrLoginContractView;

    /**
     * Creates a presenter to control the interaction between the user and the view.
     *
     * @param loginContractView the LoginContract.view instance to control
     */
    public LoginFlowPresenter(LoginContract.View loginContractView, boolean isExplicitRequest) {
        wrLoginContractView = new WeakReference<>(loginContractView);
        this.isExplicitRequest = isExplicitRequest;
        this.loginFlowService = new LoginFlowServiceImpl();
    }

    //Creates a presenter that uses the given login service
    public LoginFlowPresenter(LoginContract.View loginContractView,
                              LoginFlowService loginFlowService, boolean isExplicitRequest) {
        wrLoginContractView = new WeakReference<>(loginContractView);
        this.loginFlowService = loginFlowService;
        this.isExplicitRequest = isExplicitRequest;
        this.retryCount = 0;
    }

    /**
     * The common request step for normal, demo and retry logins.
     */
    private void getAccessToken(String userName, String password) {
        LoginContract.View loginContractView = getContractView();
        if (loginContractView == null) {
            return;
        }
        conversationId = Utils.generateConversationId();
        if (isExplicitRequest) {
            loginContractView.showLoading(true);
        }
        Login login = new Login();
        login.setUsername(userName);
        login.setPassword(password);
        loginContractView.getAppIdForLogin();
        loginFlowService.getAuthToken(login, conversationId, this);
    }

    public String getConversationId() {
        return conversationId;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * Checks if the user name and password are valid. Notifies the view if an user name or password
     * is invalid or if the service fails, otherwise notifies view when done.
     */
    @Override
    public void login() {

        LoginContract.View loginContractView = getContractView();
        if (loginContractView == null) {
            return;
        }
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            if (isExplicitRequest) {
                loginContractView.showLoading(true);
            }
            // Demo mode skips all credential checks, and login shows loading only here, because
            // loginInDemoMode itself never shows it.
            loginInDemoMode();
        } else {
            userName = loginContractView.getUserName();
            if (TextUtils.isEmpty(userName)) {
                loginContractView.showUserNameEmptyError();
                return;
            }

            password = loginContractView.getPassword();
            if (TextUtils.isEmpty(password)) {
                loginContractView.showPasswordEmptyError();
                return;
            }

            if (!loginFlowService.isValidEmail(userName)) {
                loginContractView.showInvalidUserNameError();
                return;
            }
            getAccessToken(userName, password);
        }
    }

    @Override
    public void loginInDemoMode() {
        // Empty credentials, stored in the fields so a background retry sends the same empty
        // values.
        userName = "";
        password = "";
        getAccessToken(userName, password);
    }

    @Override
    public void onAuthSuccess(AccessToken accessToken, String conversationId) {
        LoginContract.View loginContractView = getContractView();
        if (loginContractView == null) {
            return;
        }
        // Resetting here lets a later background failure retry once again.
        retryCount = 0;
        //Create/Save the key for user credentials encryption/decryption
        try {
            // A new random 8-byte salt on each successful login, so the key derived from the
            // password changes every time it is saved through setKp.
            byte[] salt = new byte[8];
            new SecureRandom().nextBytes(salt);
            SharedPreferenceUtils.setKp(StringEncrypter.generateKeyFromPassword(password, salt));
            //Save the encrypted user name for auto log in
            SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance
                    (SXMTelematicsApplication.getInstance());
            // The encrypted user name is saved under "key_usr" for later automatic login.
            sharedPreferenceUtil.setValue("key_usr", EncryptionUtil.encryptString(userName)
                    .toString());
            RefreshToken nnaToken = TokenFactory.getToken();
            if (null != nnaToken) {
                // The refresh token is stored only when the factory returns a store.
                nnaToken.storeToken(accessToken.getNna_refresh_token());
            }
            SharedPreferenceUtils.saveAccID("acc_id",
                    accessToken.getAccount_id());

        } catch (Exception e) {
            // Any failure in these storage steps is only logged; the login still goes on to the
            // API key and version check.
            Print.printStackTrace(e);
        }

        try {
            String cvApiKey = accessToken.getCVApiKey();
            // The session API key is replaced only by a non-empty value; an IOException from the
            // session manager is logged and ignored.
            if (!TextUtils.isEmpty(cvApiKey)) {
                SXMSessionManager.getSessionManager().setApiKey(cvApiKey);
            }
        } catch (IOException e) {
            Print.printStackTrace(e);
        }

        if (isExplicitRequest) {
            // Loading is cleared before the version check so an unsupported-version error appears
            // without a spinner.
            loginContractView.showLoading(false);
        }

        // An app older than the server's minimum supported version stops here: no refresh is
        // scheduled and onLoginSuccess is never called.
        if (Utils.isVersionNotSupported(loginContractView.getCurrentVersion(), accessToken.getCV_SupportedAppMinVersion())) {
            loginContractView.showVersionNotSupportedError();
            return;
        }

        // The refresh is scheduled 30 before the token expires; for example expires_in 3600 gives
        // 3570.
        loginContractView.scheduleAutoTokenRefresh(accessToken.getExpires_in() - 30L);
        loginContractView.onLoginSuccess(accessToken.getAccount_id());
    }

    @Override
    public void onAuthFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        LoginContract.View loginContractView = getContractView();
        if (loginContractView == null) {
            return;
        }
        // Example for a background login: the first failure finds retryCount 0, so a new request
        // is sent, retryCount becomes 1 and the view still gets onLoginFailure. A second failure
        // goes to maxRetryLoginFailed and returns without onLoginFailure. An explicit login only
        // hides loading and reports the failure.
        if (isExplicitRequest) {
            loginContractView.showLoading(false);
        } else if (retryCount < RETRY_LIMIT) {
            getAccessToken(userName, password);
            retryCount++;
        } else {
            Log.e(TAG, "Max try failed!");
            loginContractView.maxRetryLoginFailed();
            return;
        }

        loginContractView.onLoginFailure(sxmTelematicsError);
    }

    @Override
    public void onGetSpeedAlertsSuccess(List<SpeedAlertResponse> speedAlertResponse, String conversationID) {

    }

    @Override
    public void onGetSpeedAlertFailure(SXMTelematicsError sxmError, String conversationID) {

    }

    private LoginContract.View getContractView() {
        // Null when no reference was set or the view has been garbage collected; callers treat
        // that as "stop".
        return wrLoginContractView != null ? wrLoginContractView.get() : null;
    }
}
