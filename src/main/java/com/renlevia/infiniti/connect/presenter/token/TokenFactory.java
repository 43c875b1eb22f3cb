/*
 * Returns a new key-store-backed RefreshToken on API 23 and above, and a new SRefreshToken
 * otherwise.
 */
package com.renlevia.infiniti.connect.presenter.token;

import android.os.Build;

/**
 * Starting point to access refresh token
 *
 */
public class TokenFactory {
    public static RefreshToken getToken() throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return new MRefreshToken();
        else return new SRefreshToken();
    }
}
