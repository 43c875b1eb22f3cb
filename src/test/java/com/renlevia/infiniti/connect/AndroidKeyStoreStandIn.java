/*
 * Registers an in-memory provider named AndroidKeyStore that serves an AES key generator and a key
 * store sharing one static map of alias to key. Generator takes the alias from the parameter spec
 * in engineInit and stores each new key under it in engineGenerateKey. Store then answers lookups,
 * listing and deletion from the same map. An alias must therefore be initialised and a key
 * generated before any read finds it. Certificate operations and imported keys are not supported,
 * and nothing is persisted.
 */
package com.renlevia.infiniti.connect;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device's "AndroidKeyStore" provider, which Robolectric lacks: AES keys generated under an alias and kept in memory,
 * as the app's MRefreshToken uses them (the refresh token is stored encrypted with such a key).
 */
public final class AndroidKeyStoreStandIn extends Provider {

    /**
     * Static, so keys outlive any one provider or key store instance for the life of the JVM.
     * Every access synchronises on the map itself because Generator and Store may run on different
     * threads.
     */
    private static final Map<String, SecretKey> KEYS = new HashMap<>();

    private AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", 1.0, "in-memory stand-in of the Android key store");
        // The JCA builds these services by reflection from the registered class names. Both nested
        // classes therefore stay public static with public no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Installs the provider once per JVM. */
    public static synchronized void install() {
        // Without this check, each call would add another provider under the same name. The check
        // and the add stay atomic because the method is synchronized.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;
        private final SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // A KeyGenParameterSpec, read by reflection: the provider may come from another test sandbox's class loader.
            try {
                // Any spec exposing a public getKeystoreAlias method is accepted. A spec without
                // one ends in IllegalArgumentException wrapping the reflective failure.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // 32 random bytes make a 256-bit AES key, regardless of the keysize passed to
            // engineInit.
            byte[] bytes = new byte[32];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            synchronized (KEYS) {
                // Generating again under the same alias replaces the earlier key. Data encrypted
                // with the old key can then no longer be decrypted.
                KEYS.put(alias, key);
            }
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            synchronized (KEYS) {
                // An absent alias yields null, which KeyStore.getEntry passes on as no entry.
                return KEYS.containsKey(alias) ? new KeyStore.SecretKeyEntry(KEYS.get(alias)) : null;
            }
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            synchronized (KEYS) {
                return KEYS.get(alias);
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            synchronized (KEYS) {
                return KEYS.containsKey(alias);
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every stored entry is a secret key, so being present and being a key entry coincide.
            return engineContainsAlias(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (KEYS) {
                return Collections.enumeration(KEYS.keySet());
            }
        }

        @Override
        public int engineSize() {
            synchronized (KEYS) {
                return KEYS.size();
            }
        }

        @Override
        public void engineDeleteEntry(String alias) {
            synchronized (KEYS) {
                KEYS.remove(alias);
            }
        }

        /**
         * There is nothing to read, so load(null) on the KeyStore succeeds and leaves the map
         * untouched.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // Secret keys carry no certificates, so the certificate lookups in this class return
            // null and engineIsCertificateEntry returns false.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Keys enter the map only through Generator. Storing a key directly throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }
    }
}
