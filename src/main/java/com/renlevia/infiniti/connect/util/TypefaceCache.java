/*
 * Keeps one Typeface per asset path, loading each from assets on first request and handing the
 * same instance back on later calls.
 */
package com.renlevia.infiniti.connect.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.ArrayMap;

public class TypefaceCache {
    private static final ArrayMap<String, Typeface> fontCache = new ArrayMap<>();

    public static Typeface get(AssetManager am, String assetPath) {

        // Holding the lock across the check, load and put means concurrent first requests for one
        // path create only one Typeface.
        synchronized(fontCache) {

            if (!fontCache.containsKey(assetPath)) {
                Typeface font = Typeface.createFromAsset(am, assetPath);
                fontCache.put(assetPath, font);
            }
           return fontCache.get(assetPath);
        }
    }
}
