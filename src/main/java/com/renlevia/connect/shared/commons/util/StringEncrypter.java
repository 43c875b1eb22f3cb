package com.renlevia.connect.shared.commons.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Authenticated string encryption: AES-CBC for confidentiality, then HMAC-SHA256 over IV and
 * ciphertext for integrity. Both keys are derived together from a password and salt (PBKDF2).
 * Keys and ciphertexts travel as strings of Base64 parts joined by ':' ("conf:integrity" and
 * "iv:mac:ciphertext").
 */
public final class StringEncrypter {
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CIPHER = "AES";
    private static final int AES_KEY_LENGTH_BITS = 128;
    private static final int IV_LENGTH_BYTES = 16;
    private static final int PBE_ITERATION_COUNT = 10000;
    private static final String PBE_ALGORITHM = "PBKDF2WithHmacSHA256";
    private static final String HMAC_ALGORITHM = "HmacSHA256";
    private static final int HMAC_KEY_LENGTH_BITS = 256;
    private static final String UTF_8 = "UTF-8";
    private static final String SEPARATOR = ":";

    private StringEncrypter() {
    }

    /**
     * @param keysStr the form SecretKeys.toString gives
     * @throws InvalidKeyException when the text is not two Base64 keys joined by ':'
     */
    public static SecretKeys keys(String keysStr) throws InvalidKeyException {
        String[] keysArr = keysStr.split(SEPARATOR);
        if (keysArr.length != 2) {
            throw new InvalidKeyException("Cannot parse the keys");
        }
        try {
            byte[] confidentialityKey = Base64.getDecoder().decode(keysArr[0]);
            byte[] integrityKey = Base64.getDecoder().decode(keysArr[1]);
            if (confidentialityKey.length != AES_KEY_LENGTH_BITS / 8 || integrityKey.length != HMAC_KEY_LENGTH_BITS / 8) {
                throw new InvalidKeyException("Wrong key length");
            }
            return new SecretKeys(new SecretKeySpec(confidentialityKey, CIPHER),
                    new SecretKeySpec(integrityKey, HMAC_ALGORITHM));
        } catch (IllegalArgumentException e) {
            throw new InvalidKeyException("Keys are not Base64", e);
        }
    }

    /**
     * Derives both keys from the password and salt; the same pair gives the same keys.
     */
    public static SecretKeys generateKeyFromPassword(String password, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, PBE_ITERATION_COUNT,
                AES_KEY_LENGTH_BITS + HMAC_KEY_LENGTH_BITS);
        byte[] keyBytes = SecretKeyFactory.getInstance(PBE_ALGORITHM).generateSecret(keySpec).getEncoded();
        byte[] confidentialityKeyBytes = Arrays.copyOfRange(keyBytes, 0, AES_KEY_LENGTH_BITS / 8);
        byte[] integrityKeyBytes = Arrays.copyOfRange(keyBytes, AES_KEY_LENGTH_BITS / 8, keyBytes.length);
        return new SecretKeys(new SecretKeySpec(confidentialityKeyBytes, CIPHER),
                new SecretKeySpec(integrityKeyBytes, HMAC_ALGORITHM));
    }

    /**
     * Encrypts the UTF-8 bytes of the text under a fresh random IV.
     */
    public static CipherTextIvMac encrypt(String plaintext, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH_BYTES];
        new SecureRandom().nextBytes(iv);
        Cipher aesCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        aesCipher.init(Cipher.ENCRYPT_MODE, secretKeys.getConfidentialityKey(), new IvParameterSpec(iv));
        byte[] cipherText = aesCipher.doFinal(plaintext.getBytes(UTF_8));
        byte[] mac = generateMac(iv, cipherText, secretKeys.getIntegrityKey());
        return new CipherTextIvMac(cipherText, iv, mac);
    }

    /**
     * @throws GeneralSecurityException when the MAC does not match (the text or IV was altered, or
     *                                  the keys differ) or decryption fails
     */
    public static String decryptString(CipherTextIvMac civ, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] computedMac = generateMac(civ.iv, civ.cipherText, secretKeys.getIntegrityKey());
        if (!MessageDigest.isEqual(computedMac, civ.mac)) {
            throw new GeneralSecurityException("MAC stored in civ does not match computed MAC.");
        }
        Cipher aesCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        aesCipher.init(Cipher.DECRYPT_MODE, secretKeys.getConfidentialityKey(), new IvParameterSpec(civ.iv));
        return new String(aesCipher.doFinal(civ.cipherText), UTF_8);
    }

    private static byte[] generateMac(byte[] iv, byte[] cipherText, SecretKey integrityKey) throws GeneralSecurityException {
        Mac sha256Hmac = Mac.getInstance(HMAC_ALGORITHM);
        sha256Hmac.init(integrityKey);
        sha256Hmac.update(iv);
        return sha256Hmac.doFinal(cipherText);
    }

    /**
     * The AES key and the HMAC key; toString gives the form keys(String) reads.
     */
    public static class SecretKeys {
        private final SecretKey confidentialityKey;
        private final SecretKey integrityKey;

        public SecretKeys(SecretKey confidentialityKey, SecretKey integrityKey) {
            this.confidentialityKey = confidentialityKey;
            this.integrityKey = integrityKey;
        }

        public SecretKey getConfidentialityKey() {
            return confidentialityKey;
        }

        public SecretKey getIntegrityKey() {
            return integrityKey;
        }

        @Override
        public String toString() {
            return Base64.getEncoder().encodeToString(confidentialityKey.getEncoded()) + SEPARATOR
                    + Base64.getEncoder().encodeToString(integrityKey.getEncoded());
        }
    }

    /**
     * Ciphertext with its IV and MAC; toString gives the form the String constructor reads.
     */
    public static class CipherTextIvMac {
        private final byte[] cipherText;
        private final byte[] iv;
        private final byte[] mac;

        public CipherTextIvMac(byte[] cipherText, byte[] iv, byte[] mac) {
            this.cipherText = cipherText;
            this.iv = iv;
            this.mac = mac;
        }

        /**
         * @param base64IvAndCiphertext "iv:mac:ciphertext", each part Base64
         * @throws IllegalArgumentException when the text is not in that form
         */
        public CipherTextIvMac(String base64IvAndCiphertext) {
            String[] civArray = base64IvAndCiphertext.split(SEPARATOR);
            if (civArray.length != 3) {
                throw new IllegalArgumentException("Cannot parse iv:mac:ciphertext");
            }
            iv = Base64.getDecoder().decode(civArray[0]);
            mac = Base64.getDecoder().decode(civArray[1]);
            cipherText = Base64.getDecoder().decode(civArray[2]);
        }

        @Override
        public String toString() {
            return Base64.getEncoder().encodeToString(iv) + SEPARATOR
                    + Base64.getEncoder().encodeToString(mac) + SEPARATOR
                    + Base64.getEncoder().encodeToString(cipherText);
        }
    }
}
