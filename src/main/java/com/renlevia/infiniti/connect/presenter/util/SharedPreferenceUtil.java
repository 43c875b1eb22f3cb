/*
 * Provides a process-wide instance over a private preferences file named after this class, where
 * the token classes store the encrypted token and its IV. Each write commits synchronously through
 * the one editor created in the constructor.
 */
package com.renlevia.infiniti.connect.presenter.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    private static final String TAG = SharedPreferenceUtil.class.getSimpleName();

    private final SharedPreferences mSharedPreferences;
    private final SharedPreferences.Editor mSharedPreferencesEditor;

    private static SharedPreferenceUtil mSharedPreferenceUtil;

    public static final String ENCRYPTED_AES_KEY = "ENCRYPTED_AES_KEY";
    public static final String KEY_TOKEN = "KEY_TOKEN";
    /**
     * The value is stored under the key "IV", not "KEY_IV", and renaming it would orphan IVs
     * already saved.
     */
    public static final String KEY_IV = "IV";

    private SharedPreferenceUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        mSharedPreferencesEditor = mSharedPreferences.edit();
    }

    /**
     * synchronized so that concurrent first calls create only one instance; the application
     * context avoids retaining an Activity.
     */
    public static synchronized SharedPreferenceUtil getInstance(Context context) {
        if (mSharedPreferenceUtil == null) {
            mSharedPreferenceUtil = new SharedPreferenceUtil(context.getApplicationContext());
        }
        return mSharedPreferenceUtil;
    }

    public void setValue(String key, String value) {
        mSharedPreferencesEditor.putString(key, value);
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

    public void clear() {
        // Removes every key in this file, including the token and IV, after which
        // MRefreshToken.getToken returns an empty string.
        mSharedPreferencesEditor.clear().commit();
    }
}
