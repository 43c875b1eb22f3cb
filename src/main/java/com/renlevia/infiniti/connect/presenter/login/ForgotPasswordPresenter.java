/*
 * Drives two password-recovery flows for one view: a single forgot-password request built from the
 * view's app id, user id and brand, and a three-step chain that fetches an access token, looks up
 * the user by lower-cased user id, then sends a reset request for the first matching user. The
 * presenter passes itself as the callback to each service, so each success handler starts the next
 * step. All four failure handlers hide loading and report through the view's
 * onForgotPasswordFailure. The token field carries the access token from the token step to the
 * reset step, so the chain must begin with startResetPasswordProcess.
 */
package com.renlevia.infiniti.connect.presenter.login;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.resetpassword.ResetPasswordResponse;
import com.renlevia.connect.shared.model.entities.response.resetpassword.TokenResponse;
import com.renlevia.connect.shared.model.entities.response.resetpassword.UserDetails;
import com.renlevia.connect.shared.model.entities.response.resetpassword.UserInfoResponse;
import com.renlevia.connect.shared.model.internal.service.resetpassword.AccessTokenServiceImpl;
import com.renlevia.connect.shared.model.internal.service.resetpassword.ResetPasswordServiceImpl;
import com.renlevia.connect.shared.model.internal.service.resetpassword.UserInfoServiceImpl;
import com.renlevia.connect.shared.model.service.resetpassword.AccessTokenService;
import com.renlevia.connect.shared.model.service.resetpassword.ResetPasswordService;
import com.renlevia.connect.shared.model.service.resetpassword.UserInfoService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.login.ForgotPassword;
import com.renlevia.infiniti.connect.model.entities.request.login.ForgotPasswordPayload;
import com.renlevia.infiniti.connect.model.internal.service.login.ForgotPasswordServiceImpl;
import com.renlevia.infiniti.connect.model.service.login.ForgotPasswordService;
import com.renlevia.infiniti.connect.presenter.mvpviews.login.ForgotPasswordContract;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.net.HttpURLConnection;

/**
 * An implementation of the ForgotPasswordContract:UserActionListener. Controls the interaction
 * between the actions and views.
 *
 * @see ForgotPasswordContract.UserActionListener
 */
public class ForgotPasswordPresenter implements ForgotPasswordContract.UserActionListener,
        ForgotPasswordService.ForgotPasswordCallback, AccessTokenService.AccessTokenServiceCallback,
        UserInfoService.UserInfoServiceCallback, ResetPasswordService.ResetPasswordServiceCallback {

    /**
     * Receives the loading state and every success or failure outcome of both flows.
     */
    private final ForgotPasswordContract.View forgotPasswordView;
    /**
     * Created in the constructor and used only by forgotPassword; the reset chain creates a new
     * service instance for each of its steps.
     */
    private final ForgotPasswordService forgotPasswordService;
    /**
     * Set by onAccessTokenSuccess and read by onUserInfoSuccess for the reset request; it is null
     * until a token step succeeds and is never cleared, so a later chain overwrites it.
     */
    private String token;

    /**
     * Creates a presenter to control the interaction between the user and the view.
     *
     * @param forgotPasswordView the ForgotPasswordContract.view instance to control
     */
    public ForgotPasswordPresenter(ForgotPasswordContract.View forgotPasswordView) {
        this.forgotPasswordView = forgotPasswordView;
        this.forgotPasswordService = new ForgotPasswordServiceImpl();
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * Sends a forgot password request for the user id shown in the view.
     */
    @Override
    public void forgotPassword() {
        // Loading shown here is cleared only by onForgotPasswordSuccess or
        // onForgotPasswordFailure.
        forgotPasswordView.showLoading(true);
        String appId = forgotPasswordView.getAppId();
        String userName = forgotPasswordView.getUserId();
        String brand = forgotPasswordView.getBrand();
        // A fresh id for each request; the service gets it with the request and the callbacks
        // receive it to pass on to the view.
        String conversationID = Utils.generateConversationId();

        // The payload wraps a ForgotPassword holding user id and brand; the app id travels as a
        // separate argument.
        ForgotPasswordPayload forgotPasswordPayload = new ForgotPasswordPayload();
        ForgotPassword forgotPassword = new ForgotPassword();
        forgotPassword.setUserid(userName);
        forgotPassword.setBrand(brand);
        forgotPasswordPayload.setForgotpassword(forgotPassword);
        forgotPasswordService.forgotPassword(appId, forgotPasswordPayload, this, conversationID);
    }

    /**
     * Notifies the view in case of forgot password success.
     *
     * @param conversationID the conversation id of the request
     */
    @Override
    public void onForgotPasswordSuccess(String conversationID) {
        // Loading is cleared before the view is told, so the view's handler runs with the spinner
        // already hidden.
        forgotPasswordView.showLoading(false);
        forgotPasswordView.onForgotPasswordSuccess(conversationID);
    }

    /**
     * Notifies the view in case of forgot password failure.
     *
     * @param sxmTelematicsError error due to server call fail
     * @param conversationID     the conversation id of the request
     */
    @Override
    public void onForgotPasswordFailure(SXMTelematicsError sxmTelematicsError, String conversationID) {
        forgotPasswordView.showLoading(false);
        forgotPasswordView.onForgotPasswordFailure(sxmTelematicsError, conversationID);
    }

    /**
     * Starting forgot password process by fetching access token
     */
    @Override
    public void startResetPasswordProcess(String tenantId, String clientSecret, String clientId,
                                          String username, String password) {
        // Loading stays on through the token and user-info steps and is hidden only by a failure
        // handler, the empty user-info branch or the reset response.
        forgotPasswordView.showLoading(true);
        AccessTokenService accessTokenService = new AccessTokenServiceImpl();
        // Every step generates its own conversation id, so the id the view receives belongs to the
        // step that ended the chain.
        accessTokenService.getAccessToken(tenantId, clientSecret, clientId, username, password,
                Utils.generateConversationId(), this);
    }

    @Override
    public void onAccessTokenSuccess(@NotNull TokenResponse tokenResponse, @Nullable String conversationID) {
        // Kept in a field because the reset request two steps later needs it as well as the user
        // lookup.
        token = tokenResponse.getAccess_token();
        UserInfoService userInfoService = new UserInfoServiceImpl();
        userInfoService.getUserInfo(forgotPasswordView.getUserId().toLowerCase(),
                token, Utils.generateConversationId(), this);
    }

    @Override
    public void onAccessTokenFailure(@NotNull SXMTelematicsError sxmTelematicsError, @Nullable String conversationID) {
        forgotPasswordView.showLoading(false);
        forgotPasswordView.onForgotPasswordFailure(sxmTelematicsError, conversationID);
    }

    @Override
    public void onUserInfoSuccess(@NotNull UserInfoResponse userInfoResponse, @Nullable String conversationID) {
        // No user matched: loading is hidden and the view gets a locally built error with an empty
        // message and status 900 in place of a server error, and no reset is sent.
        if (userInfoResponse.getResultCount() == 0) {
            forgotPasswordView.showLoading(false);
            SXMTelematicsError sxmTelematicsError = new SXMTelematicsError("");
            sxmTelematicsError.setStatus(900);
            forgotPasswordView.onForgotPasswordFailure(sxmTelematicsError, conversationID);
        } else {
            ResetPasswordService resetPasswordService = new ResetPasswordServiceImpl();
            // Only the first result is used, cast to UserDetails; its id and the stored token
            // identify whose password to reset.
            resetPasswordService.sendResetPasswordRequest(((UserDetails) userInfoResponse.getResult().get(0)).getId(), token,
                    Utils.generateConversationId(), this);
        }
    }

    @Override
    public void onUserInfoFailure(@NotNull SXMTelematicsError sxmTelematicsError, @Nullable String conversationID) {
        forgotPasswordView.showLoading(false);
        forgotPasswordView.onForgotPasswordFailure(sxmTelematicsError, conversationID);
    }

    @Override
    public void onResetPasswordSuccess(@NotNull ResetPasswordResponse resetPasswordResponse, @Nullable String conversationID) {
        // Loading is cleared whatever the response says.
        forgotPasswordView.showLoading(false);
        // A response that arrives but reports success false is still a failure to the view,
        // carrying an error built from HTTP_INTERNAL_ERROR (500).
        if (resetPasswordResponse.getSuccess())
            forgotPasswordView.onForgotPasswordSuccess(conversationID);
        else
            forgotPasswordView.onForgotPasswordFailure(new SXMTelematicsError(HttpURLConnection.HTTP_INTERNAL_ERROR),
                    conversationID);
    }

    @Override
    public void onResetPasswordFailure(@NotNull SXMTelematicsError sxmTelematicsError, @Nullable String conversationID) {
        forgotPasswordView.showLoading(false);
        forgotPasswordView.onForgotPasswordFailure(sxmTelematicsError, conversationID);
    }
}
