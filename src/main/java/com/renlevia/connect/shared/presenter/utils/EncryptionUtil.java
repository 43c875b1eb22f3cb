/*
 * Wraps StringEncrypter using the key from SharedPreferenceUtils.getKp(), logging crypto errors
 * through Print instead of throwing them. encryptString returns null when the input is null, empty
 * or fails to encrypt. decryptString returns the empty string on any caught failure.
 */
package com.renlevia.connect.shared.presenter.utils;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.StringEncrypter;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public class EncryptionUtil {



    public static StringEncrypter.CipherTextIvMac encryptString(String originalString) {
        StringEncrypter.CipherTextIvMac encryptedString = null;
        try {
            // equalsIgnoreCase("") matches only the empty string, so this skips null and "" but
            // still encrypts whitespace.
            if (originalString != null && !originalString.equalsIgnoreCase("")) {
                encryptedString = StringEncrypter.encrypt(originalString, SharedPreferenceUtils.getKp());
            }
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            Print.printStackTrace(e);
        }
        return encryptedString;
    }

    public static String decryptString(String encryptedString) {
        String decryptedString = "";
        try {
            // A string that this constructor rejects with IllegalArgumentException is caught below
            // and yields the empty string, the same as a failed decryption.
            StringEncrypter.CipherTextIvMac cipherTextIvMac = new StringEncrypter.CipherTextIvMac(encryptedString);
            decryptedString = StringEncrypter.decryptString(cipherTextIvMac, SharedPreferenceUtils.getKp());
        } catch (GeneralSecurityException | UnsupportedEncodingException | IllegalArgumentException e) {
            Print.printStackTrace(e);
        }
        return decryptedString;
    }

}
