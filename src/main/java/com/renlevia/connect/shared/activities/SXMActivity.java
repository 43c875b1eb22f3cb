package com.renlevia.connect.shared.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renlevia.connect.shared.commons.enums.MonitorServiceType;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.connect.shared.model.util.SXMTelematicsUtility;

/**
 * Base activity for the app's screens: it joins the UI bus, tells a screen when the app comes back
 * to the foreground and holds the progress dialog of its subclasses.
 */
public abstract class SXMActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected ProgressDialog progressDialog;

    /**
     * Activities of the app between onStart and onStop; 0 means the app is in the background.
     */
    private static int startedActivities = 0;
    private static boolean wentToBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getUIBusInstance().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only a return from the background counts, not the first start of the app.
        if (startedActivities++ == 0 && wentToBackground) {
            wentToBackground = false;
            onAppForeground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (--startedActivities == 0) {
            wentToBackground = true;
        }
    }

    @Override
    protected void onDestroy() {
        BusProvider.getUIBusInstance().unregister(this);
        super.onDestroy();
    }

    public Context getViewContext() {
        return this;
    }

    public void setLocale(String langCountryCode) {
        SXMTelematicsUtility.setLocaleUtil(langCountryCode, getResources(), getBaseContext());
    }

    protected boolean isNetworkConnected() {
        // Only status 0 counts as offline.
        return NetworkUtil.getConnectivityStatus(this) != 0;
    }

    /**
     * Empty hook, called when the app returns to the foreground.
     */
    public void onAppForeground() {

    }

    /**
     * Empty hook for a failed monitoring (alert) status request.
     */
    public void onMonitorServicesFailed(MonitorServiceType serviceType) {

    }

    public abstract void onTokenExpired();

    public abstract boolean isLoggedIn();

    public abstract boolean canContinueWhileSVLInProgress();
}
