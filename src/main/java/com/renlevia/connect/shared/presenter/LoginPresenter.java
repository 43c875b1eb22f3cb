/*
 * Obtains an access token with the client id and secret, showing loading while the request is
 * pending and reporting either the account id or the error to a weakly held view. A token request
 * starts both from start() and from login(), and login() only proceeds once the user name and
 * password pass validation. The conversation id of the latest request is kept and exposed through
 * getConversationId. The speed-alert callbacks are implemented as no-ops.
 */
package com.renlevia.connect.shared.presenter;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.AuthToken;
import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.internal.service.LoginServiceImpl;
import com.renlevia.connect.shared.model.service.LoginService;
import com.renlevia.connect.shared.model.service.speedalert.GetSpeedAlertService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.LoginContract;

import java.lang.ref.WeakReference;
import java.util.List;

public class LoginPresenter implements SXMPresenter, LoginContract.UserActionsListener, LoginService.LoginCallback, GetSpeedAlertService.GetSpeedAlertsCallback {

    /**
     * Replaced on each token request that is actually sent; null until the first one.
     */
    private String conversationId;
    private final String clientId;
    private final String clientSecret;
    private AccessToken accessToken;
    private final LoginService loginService;

    private WeakReference<LoginContract.View> wrLoginContractView;

    public LoginPresenter(LoginContract.View loginContractView, String clientId, String clientSecret) {
        wrLoginContractView = new WeakReference<>(loginContractView);
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        loginService = new LoginServiceImpl();
    }

    /**
     * Uses the service supplied by the caller instead of creating one.
     */
    public LoginPresenter(LoginContract.View loginContractView, LoginService loginService, String clientId, String clientSecret) {
        wrLoginContractView = new WeakReference<>(loginContractView);
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.loginService = loginService;
    }

    private void getAccessToken() {

        LoginContract.View loginContractView = getContractView();

        // Nothing is sent when the view is gone, so conversationId keeps its previous value.
        if (loginContractView != null) {
            conversationId = Utils.generateConversationId();
            loginContractView.showLoading(true);
            // The token request is built only from the client id and secret given at construction;
            // the user name and password checked in login are not passed here.
            loginService.getAuthToken(AuthToken.getInstance(clientId, clientSecret), conversationId, this);
        }
    }

    /**
     * <li>
     *     This method will return the conversationId of login API.
     * </li>
     * @return conversationId of login API.
     */
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public void start() {
        // Requests a token as soon as the presenter starts, without any input checks.
        getAccessToken();
    }

    @Override
    public void stop() {

    }

    @Override
    public void login() {
        LoginContract.View loginContractView = getContractView();

        if (loginContractView == null) {
            return;
        }

        String userId = loginContractView.getUserName();
        if (TextUtils.isEmpty(userId)) {
            loginContractView.showUserNameEmptyError();
            return;
        }
        String password = loginContractView.getPassword();
        if (TextUtils.isEmpty(password)) {
            loginContractView.showPasswordEmptyError();
            return;
        }

        if (!loginService.isValidEmail(userId)) {
            loginContractView.showInvalidUserNameError();
            return;
        }
        getAccessToken();
    }

    @Override
    public void onAuthSuccess(AccessToken accessToken, String conversationId) {
        LoginContract.View loginContractView = getContractView();

        if (loginContractView != null) {
            loginContractView.showLoading(false);
            // Only the account id from the token reaches the view.
            loginContractView.onLoginSuccess(accessToken.getAccount_id());
        }
    }

    @Override
    public void onAuthFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        LoginContract.View loginContractView = getContractView();
        if (loginContractView != null) {
            loginContractView.showLoading(false);
            loginContractView.onLoginFailure(sxmTelematicsError);
        }
    }

    private LoginContract.View getContractView() {
        return wrLoginContractView != null ? wrLoginContractView.get() : null;
    }

    /**
     * Both speed-alert callbacks are empty, so results delivered here are discarded.
     */
    @Override
    public void onGetSpeedAlertsSuccess(List<SpeedAlertResponse> speedAlertResponse, String conversationId) {
    }

    @Override
    public void onGetSpeedAlertFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
    }
}
