/*
 * Scales dp by display density plus 0.5, so 10 dp at density 2.0 gives 20.5.
 */
package com.renlevia.infiniti.connect.util;

import android.content.res.Resources;

public class CustomViewUtils {

    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }
}
