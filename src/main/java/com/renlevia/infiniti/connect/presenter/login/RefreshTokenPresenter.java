/*
 * Renews the session from the stored refresh token. refreshToken reads the token from the
 * TokenFactory store and, if one exists, sends a refresh request with this presenter as callback.
 * On success it stores any new refresh token and updates the session API key. Then, unless the
 * server's minimum supported version rules out the running app, it schedules the next refresh
 * TOKEN_REFRESH_BUFFER before expiry and reports the account id to the view. Failures go straight
 * to the view; each callback checks the view for null before using it.
 */
package com.renlevia.infiniti.connect.presenter.login;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.infiniti.connect.model.entities.request.login.RefreshTokenRequest;
import com.renlevia.infiniti.connect.model.internal.service.login.RefreshTokenServiceImpl;
import com.renlevia.infiniti.connect.model.service.login.RefreshTokenService;
import com.renlevia.infiniti.connect.presenter.mvpviews.login.RefreshTokenContract;
import com.renlevia.infiniti.connect.presenter.token.RefreshToken;
import com.renlevia.infiniti.connect.presenter.token.TokenFactory;

import java.io.IOException;

/**
 * An implementation of the RefreshTokenContract:UserActionListner. Controls the
 * interaction between the actions and views.
 *
 * @see RefreshTokenContract.UserActionListner
 */
public class RefreshTokenPresenter implements SXMPresenter, RefreshTokenContract.UserActionListner, RefreshTokenService.RefreshTokenCallback {

    /**
     * Margin subtracted from expires_in when scheduling the next refresh; for example 3600 becomes
     * 3570.
     */
    private static final long TOKEN_REFRESH_BUFFER = 30;

    private final RefreshTokenService refreshTokenService;
    private final RefreshTokenContract.View refreshTokenContractView;

    public RefreshTokenPresenter(RefreshTokenContract.View refreshTokenContractView) {
        this.refreshTokenContractView = refreshTokenContractView;
        this.refreshTokenService = new RefreshTokenServiceImpl();
    }

    @Override
    public void start() {
        //start method not used in this class
    }

    @Override
    public void stop() {
        //stop method not used in this class
    }

    @Override
    public void refreshToken() throws IOException {
        String refreshToken = null;
        // Any exception while reading the stored token is logged and leaves refreshToken null.
        try {
            RefreshToken nnaToken = TokenFactory.getToken();
            if (null != nnaToken) {
                refreshToken = nnaToken.getToken();
            }
        } catch (Exception e) {
            Print.printStackTrace(e);
        }

        // With no stored token, nothing is sent and the view gets no callback at all.
        if (TextUtils.isEmpty(refreshToken)) return;
        RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest();
        refreshTokenRequest.setRefresh_token(refreshToken);
        refreshTokenService.refreshToken(refreshTokenRequest, this);
    }

    @Override
    public void onRefreshTokenSuccess(AccessToken accessToken, String conversationID) {
        try {
            RefreshToken nnaToken = TokenFactory.getToken();
            // Only a non-empty new refresh token replaces the stored one, so a response without
            // one keeps the old token usable.
            if (null != nnaToken && !TextUtils.isEmpty(accessToken.getNna_refresh_token())) {
                nnaToken.storeToken(accessToken.getNna_refresh_token());
            }
        } catch (Exception e) {
            Print.printStackTrace(e);
        }
        try {
            String cvApiKey = accessToken.getCVApiKey();
            // The API key is replaced only by a non-empty value; an IOException from the session
            // manager is logged.
            if (!TextUtils.isEmpty(cvApiKey)) {
                SXMSessionManager.getSessionManager().setApiKey(cvApiKey);
            }
        } catch (IOException e) {
            Print.printStackTrace(e);
        }
        // Without a view, the tokens and API key are still saved but no refresh is scheduled.
        if (refreshTokenContractView != null) {
            // Unlike the login flow, an empty minimum version skips the check instead of being
            // compared.
            if (!TextUtils.isEmpty(accessToken.getCV_SupportedAppMinVersion()) &&
                    Utils.isVersionNotSupported(
                            refreshTokenContractView.getCurrentVersion(),
                            accessToken.getCV_SupportedAppMinVersion())) {
                refreshTokenContractView.showVersionNotSupportedError();
                return;
            }

            refreshTokenContractView.scheduleAutoTokenRefresh(accessToken.getExpires_in()
                    - TOKEN_REFRESH_BUFFER);
            refreshTokenContractView.refreshTokenSuccess(accessToken.getAccount_id());
        }
    }

    @Override
    public void onRefreshTokenFailed(SXMTelematicsError sxmTelematicsError, String conversationID) {
        if (refreshTokenContractView != null) {
            refreshTokenContractView.refreshTokenFailed(sxmTelematicsError, conversationID);
        }
    }
}
