/*
 * Encrypts a token with an AES-GCM key held in the Android key store and keeps the Base64
 * ciphertext and IV in shared preferences. The constructor prepares the cipher and loads the key
 * store. storeToken creates a key under ALIAS, encrypts the token, and writes the IV and then the
 * ciphertext. getToken reads both back and decrypts them with the key fetched from the key store.
 * The cipher and key store are static, so every instance shares them, and a token can be read only
 * after storeToken has created the key.
 */
package com.renlevia.infiniti.connect.presenter.token;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.infiniti.connect.presenter.util.SharedPreferenceUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 Android key store backed implementation for API level 23 and above
 */
public class MRefreshToken implements RefreshToken {
    private final static String ANDROID_KEY_STORE = "AndroidKeyStore";

    /**
     * Both fields are static and shared by every instance; each constructor call replaces them,
     * and storeToken and getToken re-init the cipher before each use.
     */
    private static Cipher cipher;
    private static KeyStore keyStore;

    /**
     * Resolves to AES/GCM/NoPadding, which must match the block mode and padding the key is
     * generated with below.
     */
    private final static String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/" +
            KeyProperties.BLOCK_MODE_GCM + "/" +
            KeyProperties.ENCRYPTION_PADDING_NONE;

    private final static String ALIAS = "ALIAS";

    /**
     Sets up the cipher and loads the Android key store
     */
    public MRefreshToken() {
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The Android key store is opened by loading it with null, since it takes no stream or
            // password.
            keyStore.load(null);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | CertificateException | KeyStoreException | IOException ex) {
            Print.printStackTrace(ex);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void storeToken(String token) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Context context = SXMTelematicsApplication.getInstance();
        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
        // No parameter spec is passed, so the provider picks the IV at init; that is why the IV is
        // read back from the cipher and saved.
        cipher.init(Cipher.ENCRYPT_MODE, getEncryptSecretKey());
        sharedPreferenceUtil.setValue(SharedPreferenceUtil.KEY_IV,
                Base64.encodeToString(cipher.getIV(), Base64.DEFAULT));
        // A null or empty token is saved as an empty string, which getToken treats as no token;
        // the IV is still written first.
        sharedPreferenceUtil.setValue(SharedPreferenceUtil.KEY_TOKEN, TextUtils.isEmpty(token) ? "" :
                Base64.encodeToString(cipher.doFinal(token.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT));
    }

    @Override
    public String getToken() throws UnrecoverableEntryException,
                                    NoSuchAlgorithmException,
                                    KeyStoreException,
                                    InvalidAlgorithmParameterException,
                                    InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Context context = SXMTelematicsApplication.getInstance();
        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
        String encoded = sharedPreferenceUtil.getStringValue(SharedPreferenceUtil.KEY_TOKEN, "");
        // If no IV is saved, the empty default decodes to an empty array, and the check below then
        // returns an empty result.
        byte[] iv = Base64.decode(sharedPreferenceUtil.getStringValue(SharedPreferenceUtil.KEY_IV, ""), Base64.DEFAULT);
        // No IV or an empty token stored means there is no token to decrypt
        if (TextUtils.isEmpty(encoded) || iv == null || iv.length == 0) {
            return "";
        }
        // 128 is the GCM authentication tag length in bits; if the tag does not match, doFinal
        // throws a BadPaddingException subclass.
        GCMParameterSpec spec = new GCMParameterSpec(128, iv);
        cipher.init(Cipher.DECRYPT_MODE, getDecryptSecretKey(), spec);
        byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
        return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static SecretKey getEncryptSecretKey() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        // Every call generates a new key under ALIAS and replaces the earlier one, so only the
        // most recently stored token can be decrypted.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        keyGenerator.init(new KeyGenParameterSpec.Builder(ALIAS,
                KeyProperties.PURPOSE_ENCRYPT |
                        KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return keyGenerator.generateKey();
    }

    private static SecretKey getDecryptSecretKey() throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException {
        // Throws if no key has been generated under ALIAS yet, because getEntry then returns null.
        return ((KeyStore.SecretKeyEntry) keyStore.getEntry(ALIAS, null)).getSecretKey();
    }
}
