package com.renlevia.infiniti.connect.util;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.adobe.mobile.Config;
import com.google.firebase.FirebaseApp;
import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.constants.SXMConstants;
import com.renlevia.connect.shared.commons.entities.events.TokenRefreshed;
import com.renlevia.connect.shared.commons.entities.response.TokenExpired;
import com.renlevia.connect.shared.commons.enums.MonitorServiceType;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.receivers.NetworkChangeReceiver;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.infiniti.connect.BuildConfig;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

/**
 * The phone app: sets up the session manager with the server addresses from the settings
 * resources, fonts and Firebase, keeps the current screen and whether the app is in the
 * foreground, and schedules the refresh of the access token.
 */
public class InfinitiApplication extends SXMTelematicsApplication {

    private static boolean isAppInForeground = false;
    /**
     * Open (true) until a TokenExpired event starts a refresh; opened again when the refresh or a
     * sign-in succeeds, and at logout.
     */
    private static boolean isTokenRefreshed = true;
    private static Handler tokenRefreshHandler;
    private static Runnable tokenRefreshRunnable;

    private AppActivity currentActivity;
    private Fragment currentFragment;

    @Override
    public void onCreate() {
        // Set up before any view is inflated, or those views miss the default font.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.regular_font_path))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        super.onCreate();
        SXMAccount.getInstance().setCountryCode(BuildConfig.COUNTRY_CODE);
        // Assistance numbers the app ships with, used until others are downloaded.
        SXMAccount.getInstance().setCashedLiveAssistanceNumbers(ApplicationUtil.getCashedLiveAssistanceNumbers());
        // Firebase must exist before FirebaseInstanceId is asked for the push token. Where Google's
        // services are missing, asking for the token fails later and the app goes on without push.
        FirebaseApp.initializeApp(this);
        Config.setContext(this);
        new NetworkChangeReceiver().registerReceiver(this);
        BusProvider.getUIBusInstance().register(this);
    }

    @Override
    public void onTerminate() {
        BusProvider.getUIBusInstance().unregister(this);
        super.onTerminate();
    }

    @Override
    public void initSXMSessionManager() {
        String country = BuildConfig.COUNTRY_CODE;
        SXMSessionManager.init(getString(R.string.url_base), country,
                SetLocaleUtil.getLanguageByCountry(country), SXMConstants.APP_BRAND_INFINITI);
        SXMSessionManager.initContentfulUrl(getString(R.string.url_contentful));
        SXMSessionManager.initEnrollmentUrl(getString(R.string.url_enrollment),
                SXMSessionManager.getOkHttpClient(), SXMSessionManager.getOkHttpClient());
        SXMSessionManager.initVordelUrl(getString(R.string.url_vordel), false);
        SXMSessionManager.initOpenIdUrl(getString(R.string.url_open_id), false);
        SXMSessionManager.initAmIdmUrl(getString(R.string.url_am), getString(R.string.url_idm));
        SXMSessionManager.initEvUrl(getString(R.string.url_ev));
        SXMSessionManager.initEvKamereonUrl(getString(R.string.url_ev_kamereon));
        SXMSessionManager.initElectricVehicleFlag(true);
        SXMSessionManager.initIsChargingHistoryAvailable(true);
    }

    public static boolean isAppInForeground() {
        return isAppInForeground;
    }

    public static void setIsAppInForeground(boolean isAppInForeground) {
        InfinitiApplication.isAppInForeground = isAppInForeground;
    }

    /**
     * True when the scheduled refresh time passed while the app was in the background.
     */
    public static boolean isTokenExpiredInBackground() {
        long expiry = SharedPreferenceUtils.getTokenRefreshStartTime() + SharedPreferenceUtils.getTokenRefreshDuration();
        return !isAppInForeground && System.currentTimeMillis() >= expiry;
    }

    public static Handler getTokenRefreshHandler() {
        return tokenRefreshHandler;
    }

    public static void setTokenRefreshHandler(Handler tokenRefreshHandler) {
        InfinitiApplication.tokenRefreshHandler = tokenRefreshHandler;
    }

    public static Runnable getTokenRefreshRunnable() {
        return tokenRefreshRunnable;
    }

    public static void setTokenRefreshRunnable(Runnable tokenRefreshRunnable) {
        InfinitiApplication.tokenRefreshRunnable = tokenRefreshRunnable;
    }

    public static boolean isIsTokenRefreshed() {
        return isTokenRefreshed;
    }

    public static void setIsTokenRefreshed(boolean isTokenRefreshed) {
        InfinitiApplication.isTokenRefreshed = isTokenRefreshed;
    }

    public AppActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(AppActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Posts TokenExpired after the given seconds, which makes the current screen refresh the token.
     * A refresh scheduled before is replaced. The time is kept in preferences, where the watch link
     * reads it as the token's end.
     */
    public void scheduleHandler(long seconds) {
        if (tokenRefreshHandler == null) {
            tokenRefreshHandler = new Handler(Looper.getMainLooper());
        }
        if (tokenRefreshRunnable != null) {
            tokenRefreshHandler.removeCallbacks(tokenRefreshRunnable);
        }
        tokenRefreshRunnable = () -> BusProvider.getUIBusInstance().post(new TokenExpired());
        SharedPreferenceUtils.setTokenRefreshStartTime(System.currentTimeMillis());
        SharedPreferenceUtils.setTokenRefreshDuration(seconds * 1000);
        tokenRefreshHandler.postDelayed(tokenRefreshRunnable, seconds * 1000);
    }

    /**
     * The bus finds only methods declared in a subscriber's own class, so the one in AppActivity is
     * reached from here, on the current screen.
     */
    @Subscribe
    public void onTokenExpired(TokenExpired tokenExpired) {
        if (currentActivity != null) {
            currentActivity.onTokenExpired(tokenExpired);
        }
    }

    /**
     * Replays the request that waited for the new token.
     */
    @Subscribe
    public void onTokenRefreshed(TokenRefreshed tokenRefreshed) {
        isTokenRefreshed = true;
        if (SXMTelematicsService.instance != null) {
            SXMTelematicsService.instance.onTokenRefreshed();
        }
    }

    @Subscribe
    public void onMonitorServicesFailed(MonitorServiceType serviceType) {
        if (currentActivity != null) {
            currentActivity.onMonitorServicesFailed(serviceType);
        }
    }
}
