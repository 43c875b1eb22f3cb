/*
 * Stores the token in shared preferences under KEY_TOKEN after passing it through EncryptionUtil,
 * and reads it back through the same utility; no key store or IV is involved.
 */
package com.renlevia.infiniti.connect.presenter.token;

import android.content.Context;

import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.presenter.utils.EncryptionUtil;
import com.renlevia.infiniti.connect.presenter.util.SharedPreferenceUtil;

/**
 * Implementation using EncryptionUtil for API levels below 23
 */
public class SRefreshToken implements RefreshToken {
    public SRefreshToken() {
    }

    @Override
    public void storeToken(String token) throws Exception {
        Context context = SXMTelematicsApplication.getInstance();
        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
        sharedPreferenceUtil.setValue(SharedPreferenceUtil.KEY_TOKEN, EncryptionUtil.encryptString(token).toString());
    }

    @Override
    public String getToken() throws Exception {
        Context context = SXMTelematicsApplication.getInstance();
        // When no token is stored, the fixed default string is passed to decryptString instead of
        // an empty value.
        return EncryptionUtil.decryptString(SharedPreferenceUtil.getInstance(context).getStringValue(SharedPreferenceUtil.KEY_TOKEN, "aa:bb"));
    }
}
