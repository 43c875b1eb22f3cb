/*
 * Base Application that stores itself for the static getInstance accessor and, when created, runs
 * the subclass's session manager setup before passing the device id and OS version to the shared
 * session manager. It also keeps a process-wide demo mode flag and a build environment string.
 */
package com.renlevia.connect.shared.commons.util;

import android.app.Application;
import android.util.Log;

import com.renlevia.connect.shared.commons.R;

import java.io.IOException;

/**
 * @description Abstract application that initializes the SXM telematics library for the
 * application
 */
public abstract class SXMTelematicsApplication extends Application {

    /**
     * Assigned in onCreate; getInstance returns null until then.
     */
    private static SXMTelematicsApplication context;

    private static boolean applicationDemoMode = false;

    private String buildEnvironment;

    /**
     * @description Initializes the SXMSessionManager for the library.
     */
    public abstract void initSXMSessionManager();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Runs before getSessionManager, so whatever the session manager needs must be set up in
        // this hook.
        initSXMSessionManager();
        try {
            // Init SXMSession
            SXMSessionManager.getSessionManager();
            SXMSessionManager.getSessionManager().setClientDeviceID(SystemUtils.getDeviceId(this));
            SXMSessionManager.getSessionManager().setClientOSVersion(SystemUtils.getDeviceOsVersion());
        } catch (IOException e) {
            Log.e("IOException", "BaseUrl not provided : " + Utils.getString(R.string.no_base_url_defined_error));
            Print.printStackTrace(e);
        }
    }

    public void setBuildEnvironment(final String buildEnvironment) {
        this.buildEnvironment = buildEnvironment;
    }

    public String getBuildEnvironment() {
        return buildEnvironment;
    }

    /**
     * @return SXMTelematicsApplication
     */
    public static SXMTelematicsApplication getInstance() {
        return context;
    }

    public static boolean isApplicationInDemoMode() {
        return applicationDemoMode;
    }

    public static void setApplicationDemoMode(boolean applicationDemoMode) {
        SXMTelematicsApplication.applicationDemoMode = applicationDemoMode;
    }
}
