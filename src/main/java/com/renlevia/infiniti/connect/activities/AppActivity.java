/*
 * Base activity for the app's signed-in screens, tying together session expiry, logout, wearable
 * messaging, permission prompts and shared dialogs. onCreate registers the activity with the
 * application, sends screens outside the pre-login set to the splash screen when no access token
 * exists, pins the font scale and connects a Wearable API client. Token expiry enters through the
 * bus handler onTokenExpired(TokenExpired), which passes a static gate flag before calling
 * onTokenExpired(). That method starts a refresh, and the refresh presenter reports back through
 * refreshTokenSuccess or refreshTokenFailed, which either posts TokenRefreshed or calls logout.
 * logout notifies the wearable, cancels the scheduled refresh, clears stored state and restarts at
 * LoginActivity. Foreground state and the refresh gate live in static flags on the application
 * class, so every screen shares them.
 */
package com.renlevia.infiniti.connect.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.entities.events.NetworkStatusChange;
import com.renlevia.connect.shared.commons.entities.events.TokenRefreshed;
import com.renlevia.connect.shared.commons.entities.events.UserLoggedOut;
import com.renlevia.connect.shared.commons.entities.response.TokenExpired;
import com.renlevia.connect.shared.commons.enums.MonitorServiceType;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.entities.response.notification.VordelRegisterResponse;
import com.renlevia.connect.shared.model.util.CarFinderInstance;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.notifications.PushNotificationContract;
import com.renlevia.connect.shared.presenter.utils.EncryptionUtil;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.fragments.LocationServiceFragment;
import com.renlevia.infiniti.connect.fragments.SXMDialog;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolder;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory;
import com.renlevia.infiniti.connect.presenter.WakeUpCallPresenter;
import com.renlevia.infiniti.connect.presenter.login.RefreshTokenPresenter;
import com.renlevia.infiniti.connect.presenter.login.VordelRegisterPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.WakeUpCallContract;
import com.renlevia.infiniti.connect.presenter.mvpviews.login.LoginContract;
import com.renlevia.infiniti.connect.presenter.mvpviews.login.RefreshTokenContract;
import com.renlevia.infiniti.connect.presenter.mvpviews.login.VordelRegisterContract;
import com.renlevia.infiniti.connect.presenter.token.RefreshToken;
import com.renlevia.infiniti.connect.presenter.token.TokenFactory;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.util.InfinitiApplication;
import com.renlevia.infiniti.connect.util.Utility;
import com.renlevia.infiniti.connect.wear.asynctask.LoginAsyncTask;
import com.renlevia.infiniti.connect.wear.asynctask.MessageAsyncTask;
import com.renlevia.infiniti.connect.wear.asynctask.UpdateCurrentVehicleAsyncTask;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;

/**
 * Implements the login, push-unregistration, refresh-token and device-registration view contracts
 * and the client connection callbacks, so presenters built with this activity as their view report
 * back into the methods below.
 */
public abstract class AppActivity extends ToolbarSetupActivity implements LoginContract.View, PushNotificationContract.UnRegisterPushNotificationView,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, RefreshTokenContract.View, VordelRegisterContract.RegisterVordelView {

    /**
     * adjustFontScale forces every screen to this scale, so the system font-size setting does not
     * enlarge text.
     */
    public static final float DEFAULT_FONT_SIZE = 1.0f;
    /**
     * Web store fallback, tried only when no app handles the market scheme.
     */
    private static final String WEB_CALL = "https://play.google.com/store/apps/details?id=";
    private static final String MARKET = "market://details?id=";
    private static final String CONFIRM_LOGOUT_DIALOG = "tag_logout_fragment";
    private static final String RETRY_LOGIN_FAILED_DIALOG = "tag_retry_login_failed_fragment";
    private static final String ENABLE_GPS_DIALOG = "tag_enable_gps_fragment";
    /**
     * Intent extra set to true when callSplashActivity opens the splash screen.
     */
    public static final String FROM_APP_ACTIVITY = "from_app_activity";
    /**
     * Simple class names checked in checkApplicationContext; these screens may run without an
     * access token, so renaming any of those classes changes which screens are redirected.
     */
    private static final String SPLASH_ACTIVITY = "SplashActivity";
    private static final String LOGIN_ACTIVITY = "LoginActivity";
    private static final String TERMS_OF_USE_ACTIVITY = "TermsOfUseActivity";
    private static final String REGISTER_ACTIVITY = "RegisterActivity";
    private static final String PHOTO_SELECTOR_ACTIVITY = "PhotoSelectorActivity";
    private static final String FORGOT_PASSWORD_ACTIVITY = "ForgotPasswordActivity";
    private static final String PRIVACY_POLICY_ACTIVITY = "PrivacyPolicyActivity";

    /**
     * Built in onCreate with auto-management, so it connects and disconnects with this activity;
     * all wear async tasks below send through it.
     */
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Set to 0 in onCreate; it selects the status bar branch there and the channel holder in
     * releaseFolders.
     */
    protected int appType;

    /**
     * Replaced with a new presenter on each sendWakeUpCall that passes its checks.
     */
    private WakeUpCallContract.wakeUpCallPresenter wakeUpCallPresenter;

    /**
     * Request code matched in onRequestPermissionsResult to show the denial toast.
     */
    private final int REQUEST_ASK_PERMISSIONS = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InfinitiApplication) getApplication()).setCurrentActivity(this);
        // Runs before the layout is set; it may start the splash screen and finish this activity,
        // but the rest of onCreate still runs.
        checkApplicationContext();
        appType = 0;
        setLocale("US");
        // The live Configuration object is passed, so its fontScale is changed in place.
        adjustFontScale(getResources().getConfiguration());
        initGoogleApi();
        requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setContentView(R.layout.activity_infiniti);
        // Masking uiMode leaves only the night bits, i.e. UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or
        // UI_MODE_NIGHT_UNDEFINED.
        int nightModeFlags = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // With appType set to 0 just above, this condition holds on every create, so the status
        // bar is always recolored.
        if (appType == 0 || nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            Log.d(TAG, "onCreate: inside toolbar flags");
            Window window = getWindow();
            // Clearing translucency and letting the window draw the system bar background are both
            // needed before setStatusBarColor has any visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.contrast_color));
            if (appType == 1) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * When the system scale differs from 1.0 it is reset to 1.0, and scaledDensity on the shared
     * display metrics is recomputed as 1.0 times density, so sp sizes render like dp. Example:
     * fontScale 1.3 at density 2.0 gives scaledDensity 2.6; after this it is 2.0. The context
     * returned by createConfigurationContext is not kept, so the effect rests on the metrics
     * write.
     */
    public void adjustFontScale(Configuration configuration) {
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null && configuration.fontScale != DEFAULT_FONT_SIZE) {
            configuration.fontScale = DEFAULT_FONT_SIZE;
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getBaseContext().createConfigurationContext(configuration);
        }
    }

    @Override
    protected void onStart() {
        // onPause clears this flag again, and onStop reads it to decide whether to drop the PIN
        // cache.
        InfinitiApplication.setIsAppInForeground(true);
        super.onStart();
    }

    private void initGoogleApi() {
        Log.i(TAG, "initGoogleApi: ");
        // enableAutoManage also registers this activity as the connection-failure listener and
        // ties the client to the activity lifecycle.
        mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this)
            .addApi(Wearable.API).addConnectionCallbacks(this).build();
        mGoogleApiClient.connect();
    }

    @Deprecated
    public void requestPermissions(String permission) {
        // Asks only when the permission is not yet held; below API 23 permissions are granted at
        // install time, so nothing is requested there.
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= 23) { //NOSONAR
                ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_ASK_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ASK_PERMISSIONS:
                // An empty results array, which occurs when the request is interrupted, is treated
                // the same as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.permission_denied_msg), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (show) {
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new ProgressDialog(this, R.style.TransparentProgress);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoading(boolean show, String message) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (show) {
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new ProgressDialog(this, R.style.DialogTextStyle);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        // Every return to the foreground sends a wake-up request to each eligible vehicle.
        sendWakeUpCall();
    }

    public void callSplashActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        // No task flags are added, so the current back stack stays below the splash screen.
        intent.putExtra(FROM_APP_ACTIVITY, true);
        startActivity(intent);
    }

    public void callSplashActivityOnConfigChange() {
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK with NEW_TASK makes the splash screen the only activity in a fresh task;
        // finish then removes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onTokenExpired() {
        // Demo mode has no real session, so expiry is ignored there.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            return;
        }
        // A refresh is attempted when auto-login is on, or when the expiry was not flagged while
        // in the background; otherwise the user is logged out, but only if the screen is visible
        // and alive.
        if (SharedPreferenceUtils.isAutoLogin() || !InfinitiApplication.isTokenExpiredInBackground()) {
            RefreshTokenContract.UserActionListner refreshtoken = new RefreshTokenPresenter(this);
            // A failing refresh call reopens the refresh gate and is handled as a refresh failure,
            // and the device registration below still runs.
            try {
                refreshtoken.refreshToken();
            } catch (Exception e) {
                Print.printStackTrace(e);
                InfinitiApplication.setIsTokenRefreshed(true);
                refreshTokenFailed(null, e.getMessage());
            }

            //Call VordelRegisterAPI when TokenExpired
            if (ApplicationUtil.sendVordelRegister(getDeviceToken())) {
                new VordelRegisterPresenter(this).registerDevice();
            }
        } else {
            if (InfinitiApplication.isAppInForeground() && !isFinishing() && !isDestroyed()) {
                logout("TOKEN_EXPIRED");
            }
        }
    }

    @Override
    public String getUserName() {
        // Returns the decrypted stored email, or an empty string when decryption throws
        // IllegalArgumentException.
        String emailID = "";
        try {
            emailID = EncryptionUtil.decryptString(SharedPreferenceUtils.getEmail());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage());
        }
        return emailID;
    }

    @Override
    public String getUserNameNoPrefix() {
        String userName = getUserName();
        // replace removes every occurrence of the prefix; for example "INFNNAVCS/user1" becomes
        // "user1".
        return userName != null ? userName.replace("INFNNAVCS/", "") : userName;
    }

    @Override
    public void onLoginSuccess(String accessToken) {
        // Subscribers on the UI bus use this event to retry work that was waiting on a valid
        // token.
        BusProvider.getUIBusInstance().post(new TokenRefreshed());
    }

    @Override
    public void onLoginFailure(SXMTelematicsError error) {
        Log.d(TAG, "onLoginFailure: " + error);
    }

    @Override
    public void refreshTokenFailed(SXMTelematicsError error, String errorDesc) {
        // The error details are not used; the only outcome is a token-expired logout, and only
        // while the app is in the foreground and this activity is alive.
        if (InfinitiApplication.isAppInForeground() && !isFinishing() && !isDestroyed()) {
            logout("TOKEN_EXPIRED");
        }
    }

    public void showSessionExpiredDialog() {
        // Uses the same fragment tag as the version dialog and cannot be cancelled, so the user
        // must tap OK.
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.token_expired_msg));
        builder.positiveButtonText(getString(R.string.ok));
        builder.setCancellable(false);
        builder.build(this, "tag_min_version_fragment");
    }

    @Override
    public void refreshTokenSuccess(String token) {
        // A refresh that completes after this screen has started closing is ignored.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        BusProvider.getUIBusInstance().post(new TokenRefreshed());
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // The app is relaunched from its launcher intent only when auto-login is on, the user is
        // logged in and the account singleton is not yet initialized. CLEAR_TOP and finish stop
        // this screen from staying behind the relaunched one.
        if (intent != null && SharedPreferenceUtils.isAutoLogin() && isLoggedIn()
            && !SXMAccount.getInstance().isInitialized()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showVersionNotSupportedError() {
        logout("MIN_VERSION");
    }

    protected void showVersionError() {
        // Offers a store update; the positive button tries the market URI first and falls back to
        // the web URL.
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.login_error_update_title), getString(R.string.login_error_update_msg), true);
        builder.positiveButtonText(getString(R.string.login_error_update_positive_text));
        builder.negativeButtonText(getString(R.string.cancel));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                String packageName = "com.nissan.infinitiintouchservice";
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_CALL + packageName)));
                }
            }

            @Override
            public void onNegativeButtonClicked() {
            }
        });
        builder.build(this, "tag_min_version_fragment");
        // The wearable is told about the unsupported version as soon as the dialog is built,
        // whatever button is later chosen.
        sendUpdateVersionToWear();
    }

    @Override
    public void showUserNameEmptyError() {
        //For feature implementation , currently doing nothing
    }

    @Override
    public void showPasswordEmptyError() {
        //For feature implementation , currently doing nothing
    }

    @Override
    public void showInvalidUserNameError() {
        //For feature implementation , currently doing nothing
    }

    @Override
    public void scheduleAutoTokenRefresh(long expiresIn) {
        ((InfinitiApplication) getApplication()).scheduleHandler(expiresIn);
    }

    @Override
    public void maxRetryLoginFailed() {
        logout("RETRY_FAILED");
    }

    @Override
    public void onMonitorServicesFailed(MonitorServiceType serviceType) {
        String errorMsg = "";
        // The parental item type selects the message family: 0 speed, 1 curfew, 2 geofence, 3
        // valet. The request type then selects the text, and any unmatched value leaves the
        // message empty, so no dialog is shown.
        switch (serviceType.getParentalItemType()) {
            case 0:
                errorMsg = getSpeedPollingFailedMsg(serviceType.getParentalRequestType());
                break;
            case 1:
                errorMsg = getCurfewPollingFailedMsg(serviceType.getParentalRequestType());
                break;
            case 2:
                errorMsg = getGeoFencePollingFailedMsg(serviceType.getParentalRequestType());
                break;
            case 3:
                errorMsg = getValetPollingFailedMsg(serviceType.getParentalRequestType());
                break;
            default:
                break;
        }
        if (!errorMsg.isEmpty()) {
            showError(errorMsg);
        }
    }

    private void showError(String msg) {
        // Errors that arrive while the app is in the background are dropped rather than queued.
        if (InfinitiApplication.isAppInForeground()) {
            SXMDialog.Builder dialogBuilder = new SXMDialog.Builder(msg);
            dialogBuilder.positiveButtonText(getString(R.string.ok));
            dialogBuilder.build(this, "parental_fragment_error");
        }
    }

    public void showRetryLoginFailedDialog() {
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.error_session_expired));
        builder.positiveButtonText(getString(R.string.ok));
        builder.build(this, RETRY_LOGIN_FAILED_DIALOG);
    }

    /**
     * Request types 0 to 2 share one message; any other value returns an empty string.
     */
    private String getCurfewPollingFailedMsg(int requestType) {
        switch (requestType) {
            case 0:
                return getString(R.string.curfew_update_failed_msg);
            case 1:
                return getString(R.string.curfew_update_failed_msg);
            case 2:
                return getString(R.string.curfew_update_failed_msg);
            default:
                break;
        }
        return "";
    }

    private String getSpeedPollingFailedMsg(int requestType) {
        switch (requestType) {
            case 0:
                return getString(R.string.speed_alert_update_failed_msg);
            case 1:
                return getString(R.string.speed_alert_update_failed_msg);
            case 2:
                return getString(R.string.speed_alert_update_failed_msg);
            default:
                break;
        }
        return "";
    }

    private String getGeoFencePollingFailedMsg(int requestType) {
        // Assumes a current vehicle is set. When it is an AVK vehicle with a valet AVK update in
        // progress, both loading flags are cleared and the valet text is returned for request
        // types 0 and 1; type 2 returns an empty string. Other vehicles get the geofence text for
        // types 0 to 2.
        boolean isAVKVehicle = SXMAccount.getInstance().getCurrentVehicle().isAVKVehicle();
        boolean isAVKLoading = isAVKVehicle && SXMAccount.getInstance().getCurrentVehicle().isValetAVKLoading();
        if (isAVKVehicle && isAVKLoading) {
            SXMAccount.getInstance().getCurrentVehicle().setValetAVKLoading(false);
            SXMAccount.getInstance().getCurrentVehicle().setValetLoading(false);
            switch (requestType) {
                case 0:
                    return getString(R.string.valet_update_failed_msg);
                case 1:
                    return getString(R.string.valet_update_failed_msg);
                default:
                    break;
            }
        } else if (isAVKLoading) {
            SXMAccount.getInstance().getCurrentVehicle().setValetAVKLoading(false);
        } else {
            switch (requestType) {
                case 0:
                    return getString(R.string.geo_fence_update_failed_msg);
                case 1:
                    return getString(R.string.geo_fence_update_failed_msg);
                case 2:
                    return getString(R.string.geo_fence_update_failed_msg);
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Request types 0 to 2 share one message; any other value returns an empty string.
     */
    private String getValetPollingFailedMsg(int requestType) {
        switch (requestType) {
            case 0:
                return getString(R.string.valet_update_failed_msg);
            case 1:
                return getString(R.string.valet_update_failed_msg);
            case 2:
                return getString(R.string.valet_update_failed_msg);
            default:
                break;
        }
        return "";
    }

    protected void showLogoutDialog() {
        // Cancellable confirmation; only the positive button logs out, with type "OTHER".
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.logout_text), true);
        builder.positiveButtonText(getString(R.string.label_logout));
        builder.negativeButtonText(getString(R.string.label_cancel));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                logout("OTHER");
            }

            @Override
            public void onNegativeButtonClicked() {
                //do nothing
            }
        });
        builder.build(this, CONFIRM_LOGOUT_DIALOG);
    }

    public void logout(String logoutType) {
        // The wearable message depends on the type: RETRY_FAILED and TOKEN_EXPIRED report a
        // session expiry, MIN_VERSION reports an unsupported version, and every other type,
        // including OTHER and NO_VIN, reports a logged-out status.
        switch (logoutType) {
            case "RETRY_FAILED":
            case "TOKEN_EXPIRED":
                sendSessionExpiryToWear();
                break;
            case "MIN_VERSION":
                sendUpdateVersionToWear();
                break;
            default:
                sendLogInStatusToWearable(false);
                break;
        }
        // Removes the pending refresh runnable and drops both references, so no scheduled refresh
        // fires after logout.
        if(InfinitiApplication.getTokenRefreshHandler() != null || InfinitiApplication.getTokenRefreshRunnable() != null) {
            InfinitiApplication.getTokenRefreshHandler().removeCallbacks(InfinitiApplication.getTokenRefreshRunnable());
            InfinitiApplication.setTokenRefreshHandler(null);
            InfinitiApplication.setTokenRefreshRunnable(null);
        }
        // Reopens the expiry gate checked in onTokenExpired(TokenExpired), so the next session's
        // first expiry is handled.
        InfinitiApplication.setIsTokenRefreshed(true);
        BusProvider.getUIBusInstance().post(new UserLoggedOut());
        CarFinderInstance.getInstance().removeAll();
        // With fingerprint login enabled for the stored email, preferences are kept and only
        // auto-login is turned off; otherwise everything is cleared.
        if(!SharedPreferenceUtils.isFingerPrintScannerEnabled(Utility.getValidEmail()))
            SharedPreferenceUtils.clear();
        else
            SharedPreferenceUtils.setAutoLogin(false);
        releaseFolders();
        SharedPreferenceUtils.setLoginStatus(false);
        // NO_VIN leaves navigation to the caller; every other type restarts at LoginActivity in a
        // fresh task, carrying the logout type as an extra.
        if (!logoutType.equals("NO_VIN")) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("arg_logout_type", logoutType);
            startActivity(intent);
        }
        SXMSessionManager.release();
        SXMTelematicsApplication.setApplicationDemoMode(false);
        // The stored token is blanked only when fingerprint login is not enabled; a failure here
        // is logged and swallowed because navigation has already started.
        if (!SharedPreferenceUtils.isFingerPrintScannerEnabled(Utility.getValidEmail()))
            try {
                RefreshToken token = TokenFactory.getToken();
                if(token != null)
                    token.storeToken("");
            } catch (Exception e) {
                Print.printStackTrace(e);
            }
    }

    /**
     * Release all cache in the folders as per the channel.
     */
    private void releaseFolders() {
        // The holder is picked by appType; a null holder means there is no cache to release.
        ChannelResponseHolder holder = ChannelResponseHolderFactory.buildChannelResponseHolder(appType);
        if (holder != null) {
            holder.release();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump interceptors process every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like back; the event is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        ((InfinitiApplication) getApplication()).setCurrentActivity(this);
        // Each subclass decides whether a screen view is tracked on every resume.
        if (isDefaultTrackingEnabled()) {
            trackState();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // When moving between screens, Android runs the next activity's onStart before this one's
        // onStop, so the flag is true again by then; it stays false only when no app screen
        // follows.
        InfinitiApplication.setIsAppInForeground(false);
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (!InfinitiApplication.isAppInForeground()) {
            // The PIN cache is cleared only when the app has really left the foreground, not on
            // moves between its own screens.
            SXMAccount.getInstance().clearPinCache();
        }
        super.onStop();
    }

    /**
     * Package-private, so only subclasses in this package can implement these analytics hooks.
     */
    abstract String getAnalyticName();

    abstract boolean isDefaultTrackingEnabled();

    public void trackState() {
        trackState(getAnalyticName());
    }

    private void trackState(String fragmentName) {
        AppAnalytics.trackState(fragmentName);
    }

    @Override
    public void onVinUnRegistered(EmptyResponse emptyResponse, String vin) {
        Log.i(TAG, "onVinUnRegistered: ");
    }

    @Override
    public void onVinUnRegistrationFailed(SXMTelematicsError error, String vin) {
        Log.e(TAG, "onVinUnRegistrationFailed: ");
    }

    @Override
    public void onVordelRegisterSuccess(VordelRegisterResponse vordelRegisterResponse) {
        // Status code "S" marks success and clears the flag that asks for another registration;
        // any other code, like a failure, sets it again.
        if (vordelRegisterResponse.getStatusCode().equals("S")) {
            SharedPreferenceUtils.setSendVordelRegister(false);
        } else {
            SharedPreferenceUtils.setSendVordelRegister(true);
        }
    }

    @Override
    public void onVordelRegisterFail(SXMTelematicsError sxmTelematicsError) {
        SharedPreferenceUtils.setSendVordelRegister(true);
    }

    @Override
    public String getDeviceToken() {
        // FirebaseInstanceId.getToken returns null until a token has been issued.
        return FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public String getConversationId() {
        // A new conversation id is generated on each call.
        return Utils.generateConversationId();
    }

    @Override
    public String getBrand() {
        return "INFINITI";
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getAppIdForLogin() {
        return "YOUR_LOGIN_APP_ID";
    }

    @Override
    public String getCurrentVersion() {
        return "5.4.4";
    }

    @Override
    public String getDeviceTypeId() {
        return "03";
    }

    @Override
    public String getTspId() {
        return "INFINITI_CONNECTION_GEN2";
    }

    @Override
    public String getPassword() {
        return "";
    }

    @Override
    public String getCountryCode() {
        return "US";
    }

    @Override
    public String getUserType() {
        return "Infiniti Owner";
    }

    /**
     * Every wear task runs on the thread pool executor, so these sends do not wait behind one
     * another on AsyncTask's default serial executor.
     */
    public void sendLogInStatusToWearable(boolean loginStatus) {
        Log.i(TAG, "sendLogInStatusToWearable: ");
        LoginAsyncTask loginAsyncTask = new LoginAsyncTask(loginStatus, mGoogleApiClient);
        loginAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "/log_in");
    }

    public void sendCurrentVehicleToWearable(DataMap currentVehicleDataMap) {
        Log.i(TAG, "sendCurrentVehicleToWearable:");
        UpdateCurrentVehicleAsyncTask updateCurrentVehicleAsyncTask = new UpdateCurrentVehicleAsyncTask(currentVehicleDataMap, mGoogleApiClient);
        updateCurrentVehicleAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "/current_vehicle");
    }

    public void sendSessionExpiryToWear() {
        Log.i(TAG, "informSessionExpiryToWear: ");
        MessageAsyncTask messageAsyncTask = new MessageAsyncTask(mGoogleApiClient);
        // Shares the "/log_in" path with the login status; the payload string tells the wearable
        // that the session expired.
        messageAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "/log_in",
                "failed_to_refresh_token");
    }

    public void sendUpdateVersionToWear() {
        Log.i(TAG, "informSessionExpiryToWear: ");
        MessageAsyncTask messageAsyncTask = new MessageAsyncTask(mGoogleApiClient);
        // Same path with a different payload, marking an unsupported app version.
        messageAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "/log_in",
                "unsupported_version");
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "Google Api Client connected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "Google Api Client connection interrupted");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "Cannot connect to Google Api Client");
    }

    /**
     * Bus entry for expiry events, acting as a gate. The flag is set false before refreshing, so
     * if three requests fail with expiry at once, only the first starts a refresh. It reopens when
     * a refresh call throws or when logout runs.
     */
    @Subscribe
    public void onTokenExpired(TokenExpired tokenExpired){
        if(InfinitiApplication.isIsTokenRefreshed()) {
            InfinitiApplication.setIsTokenRefreshed(false);
            onTokenExpired();
        }
    }

    public void showFeatureNotAvailableInDemoError() {
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.not_available_in_demo));
        builder.positiveButtonText(getString(R.string.label_close));
        builder.build(this, "tag_not_available_in_demo");
    }

    /**
     * The positive button opens the system location settings for a result using the location
     * fragment's request code; the negative button only shows a toast.
     */
    public void showEnableGPSDialog() {
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.ask_enable_gps,
            getString(R.string.oem_name)), true);
        builder.positiveButtonText(getString(R.string.allow));
        builder.negativeButtonText(getString(R.string.dont_allow));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                startLocationIntent();
            }

            @Override
            public void onNegativeButtonClicked() {
                Toast.makeText(AppActivity.this, getString(R.string.location_not_enabled), Toast.LENGTH_SHORT).show();
            }
        });
        builder.build(this, ENABLE_GPS_DIALOG);
    }

    private void startLocationIntent() {
        Intent intentGps = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intentGps, LocationServiceFragment.LOCATION_REQUEST_CODE);
    }

    public void onNetworkStatusChange(NetworkStatusChange networkStatusChange) {
        // Only losing connectivity matters here: polling is force-stopped, and regaining
        // connectivity does nothing in this method.
        if (isFinishing()) {
            return;
        }
        if (!Utility.isNetworkConnected()) {
            SXMStatusPollingPresenter.forcedStopPolling();
        }
    }

    public void sendWakeUpCall() {
        // Runs only on a valid AVK device with a logged-in user. Each AVK vehicle gets its own
        // conversation id and request, and other vehicles are skipped; for example, three vehicles
        // with two AVK units send two requests.
        if (ApplicationUtil.isValidAvkDevice() && isLoggedIn()) {
            //get instance of wake up call api
            wakeUpCallPresenter = new WakeUpCallPresenter();

            for (SXMConnectedVehicle vehicle : SXMAccount.getInstance().getSxmVehicles()) {
                if (vehicle.isAVKVehicle()) {
                    String conversationID = Utils.generateConversationId();
                    String vinNo = vehicle.getVin();
                    wakeUpCallPresenter.sendWakeUpCallRequest(conversationID, vinNo);
                }
            }
        }
    }

    private void checkApplicationContext() {
        // Matches the runtime simple class name against the pre-login screens; any other screen
        // without an access token is sent to the splash screen. An IOException from the session
        // manager is logged, and the activity carries on.
        String currentActivity = this.getClass().getSimpleName();
        SXMSessionManager sessionManager;
        try {
            sessionManager = SXMSessionManager.getSessionManager();
            boolean needToRecreate = !currentActivity.equals(SPLASH_ACTIVITY)
                && !currentActivity.equals(LOGIN_ACTIVITY)
                && !currentActivity.equals(TERMS_OF_USE_ACTIVITY)
                && !currentActivity.equals(REGISTER_ACTIVITY)
                && !currentActivity.equals(PHOTO_SELECTOR_ACTIVITY)
                && !currentActivity.equals(FORGOT_PASSWORD_ACTIVITY)
                && !currentActivity.equals(PRIVACY_POLICY_ACTIVITY);
            if (needToRecreate && sessionManager.getAccessToken() == null) {
                callSplashActivityOnConfigChange();
            }
        } catch (IOException e) {
            Print.printStackTrace(e);
        }
    }
}
