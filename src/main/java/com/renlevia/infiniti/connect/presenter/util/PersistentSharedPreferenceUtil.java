/*
 * Keeps a single instance that reads and writes strings in a private preferences file named after
 * this class. That file is separate from the one SharedPreferenceUtil uses, so clearing the other
 * file leaves these values intact. Writes go through one reused editor and are committed
 * synchronously.
 */
package com.renlevia.infiniti.connect.presenter.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistentSharedPreferenceUtil {
    private static final String TAG = PersistentSharedPreferenceUtil.class.getSimpleName();

    private final SharedPreferences mSharedPreferences;
    private final SharedPreferences.Editor mSharedPreferencesEditor;

    private static PersistentSharedPreferenceUtil mSharedPreferenceUtil;

    private PersistentSharedPreferenceUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        mSharedPreferencesEditor = mSharedPreferences.edit();
    }

    public static synchronized PersistentSharedPreferenceUtil getInstance(Context context) {
        if (mSharedPreferenceUtil == null) {
            // The application context is kept, so the singleton does not hold on to an Activity
            // passed in.
            mSharedPreferenceUtil = new PersistentSharedPreferenceUtil(context.getApplicationContext());
        }
        return mSharedPreferenceUtil;
    }

    public void setValue(String key, String value) {
        mSharedPreferencesEditor.putString(key, value);
        // commit writes synchronously on the calling thread.
        mSharedPreferencesEditor.commit();
    }

    public String getStringValue(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public void removeKey(String key) {
        if (mSharedPreferencesEditor != null) {
            mSharedPreferencesEditor.remove(key);
            mSharedPreferencesEditor.commit();
        }
    }
}
