/*
 * Prints exception stack traces only when the library's BuildConfig.DEBUG flag is true, and
 * ignores them otherwise.
 */
package com.renlevia.connect.shared.commons.util;

import com.renlevia.connect.shared.commons.BuildConfig;

public class Print {
    private static boolean LOGGING_ENABLED = BuildConfig.DEBUG;

    public static void printStackTrace(Exception e) {
        if (LOGGING_ENABLED) e.printStackTrace();
    }

}
