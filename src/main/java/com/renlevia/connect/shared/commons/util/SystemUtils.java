/*
 * Reads two device facts from the platform: the secure ANDROID_ID setting, through the given
 * context's content resolver, and the OS release string from Build.
 */
package com.renlevia.connect.shared.commons.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts sent with every request (X-client-device-id, X-client-os-version).
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Needs no Context, unlike getDeviceId.
     */
    public static String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
