package com.renlevia.infiniti.connect.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Utility class to show a Toast message
 */
public final class ToastUtils {

    /**
     * One shared toast, so a new message replaces the visible one instead of queuing behind it.
     */
    private static Toast mToast;
    /**
     * 0 is the value of Toast.LENGTH_SHORT.
     */
    private static final int DEFAULT_DURATION_TOAST = 0;

    public ToastUtils() {
    }

    public static void showToast(final Context context, final int stringResourceId) {
        showToast(context, stringResourceId, DEFAULT_DURATION_TOAST);
    }

    public static void showToast(final Context context, final String text) {
        showToast(context, text, DEFAULT_DURATION_TOAST);
    }

    public static void showToast(final Context context, final int stringResourceId, final int length) {
        // With a null context nothing is shown and any current toast stays.
        if (context == null) {
            return;
        }

        if (mToast != null) {
            mToast.cancel(); // cancel the current toast before showing a new one
        }
        mToast = Toast.makeText(context, stringResourceId, length);
        mToast.show();
    }

    public static void showToast(final Context context, final String text, final int length) {
        if (context == null) {
            return;
        }

        if (mToast != null) {
            mToast.cancel(); // cancel the current toast before showing a new one
        }
        mToast = Toast.makeText(context, text, length);
        mToast.show();
    }
}
