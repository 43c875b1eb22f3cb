/*
 * Resumes a stored session at launch, step by step through callbacks: the token refresh, then on
 * success a TokenRefreshed post on the UI bus and a vehicle list request, then an account info
 * request carrying the VINs (or null if the list failed). Account info success marks the user
 * logged in, tells the wearable and opens the remote screen. An account info failure, or an
 * exception while starting the refresh, routes to login. Each step starts only from the callback
 * of the one before.
 */
package com.renlevia.infiniti.connect.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.renlevia.connect.shared.commons.entities.events.TokenRefreshed;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.AccountInfoResponse;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.subscription.AccountInfoContract;
import com.renlevia.connect.shared.presenter.mvpviews.subscription.VehicleListContract;
import com.renlevia.connect.shared.presenter.subscription.VehicleListPresenter;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.presenter.login.RefreshTokenPresenter;
import com.renlevia.infiniti.connect.presenter.token.RefreshToken;
import com.renlevia.infiniti.connect.presenter.token.TokenFactory;
import com.renlevia.infiniti.connect.util.Navigator;
import com.renlevia.infiniti.connect.util.Utility;

import java.util.ArrayList;

/**
 * Launcher. With auto sign-in on and a refresh token stored, it renews the session, loads the
 * account and opens the home screen; otherwise, or when that fails, the sign-in screen.
 */
public class SplashActivity extends AppActivity implements VehicleListContract.View, AccountInfoContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // TextUtils.isEmpty treats null and "" alike, so the "" fallback from
        // getStoredRefreshToken sends the user to login.
        if (SharedPreferenceUtils.isAutoLogin() && !TextUtils.isEmpty(getStoredRefreshToken())) {
            try {
                // The result arrives in refreshTokenSuccess, refreshTokenFailed (logout with
                // TOKEN_EXPIRED) or showVersionNotSupportedError (logout with MIN_VERSION).
                new RefreshTokenPresenter(this).refreshToken();
            } catch (Exception e) {
                // An exception while building or starting the presenter falls back to login, so
                // the splash screen does not stay up with nothing pending.
                Print.printStackTrace(e);
                launchLogin();
            }
        } else {
            launchLogin();
        }
    }

    /**
     * Returns the stored refresh token, or "" when the factory returns null or throws, so the
     * caller only has to check for emptiness.
     */
    private String getStoredRefreshToken() {
        try {
            RefreshToken token = TokenFactory.getToken();
            return token != null ? token.getToken() : "";
        } catch (Exception e) {
            Print.printStackTrace(e);
            return "";
        }
    }

    private void launchLogin() {
        Navigator.launchLoginScreen(this);
        // Finishing takes the splash off the back stack, so pressing back on the login screen does
        // not return here.
        finish();
    }

    /**
     * Replaces the base behaviour, which would restart this launcher while the account is not
     * loaded yet.
     */
    @Override
    public void refreshTokenSuccess(String accountId) {
        // The refresh can complete after this screen has closed; returning early then means no bus
        // event and no vehicle request from a finished activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The event is posted before the vehicle list request starts.
        BusProvider.getUIBusInstance().post(new TokenRefreshed());
        new VehicleListPresenter(this).getVehicleList();
    }

    @Override
    public void onVehicleListSuccess(ArrayList<String> vins) {
        Utility.AccountInfoPresenterGetAccountInfo(this, vins);
    }

    @Override
    public void onVehicleListFailure(SXMTelematicsError error) {
        // The account is still asked for, without the list.
        Utility.AccountInfoPresenterGetAccountInfo(this, null);
    }

    @Override
    public void onAccountInfoSuccess(AccountInfoResponse response, String conversationID) {
        SharedPreferenceUtils.setLoginStatus(true);
        sendLogInStatusToWearable(true);
        Navigator.launchRemoteScreen(this, (String) null);
    }

    @Override
    public void onAccountInfoFailure(SXMTelematicsError error, String conversationId) {
        launchLogin();
    }

    @Override
    public String getAccountId() {
        // Reads the account id stored under the "acc_id" preference key.
        return SharedPreferenceUtils.getAccID("acc_id");
    }

    @Override
    public String getAccountIdPrefix() {
        return "niscust:inf:";
    }

    @Override
    String getAnalyticName() {
        return SplashActivity.class.getSimpleName();
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Default analytics tracking is off for this screen.
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        // Reports the user as not logged in while this screen is shown.
        return false;
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        // Lets this screen go on while SVL is in progress.
        return true;
    }
}
