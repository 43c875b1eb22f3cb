/*
 * Plain JUnit checks of three rules in the shared utilities. StringEncrypter output must
 * round-trip through its string forms and refuse altered or wrongly keyed input.
 * DateUtils.getHoursAndMinutes must give an hour and minute in range without throwing.
 * DateUtils.is24HourFormat must follow both the session's country and language and the default
 * locale. The last test changes global state, the session and Locale default, and restores the
 * locale afterwards.
 */
package com.renlevia.connect.shared.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

/**
 * Rules the stored credentials and the EV time displays rest on.
 */
public class CommonsUtilRulesTest {

    @Test
    public void encryptedTextSurvivesStorageAsStringsAndTamperingIsRefused() throws Exception {
        StringEncrypter.SecretKeys keys = StringEncrypter.generateKeyFromPassword("Drive-2024", new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        // Stored as the preferences store them: key string and cipher string, read back later.
        StringEncrypter.SecretKeys restored = StringEncrypter.keys(keys.toString());
        String stored = StringEncrypter.encrypt("alex.driver@example.com", keys).toString();
        assertEquals("alex.driver@example.com",
                StringEncrypter.decryptString(new StringEncrypter.CipherTextIvMac(stored), restored));
        // Encrypting the same text twice with the same keys must give different strings, so the
        // output is not deterministic for a given key and text.
        assertNotEquals(stored, StringEncrypter.encrypt("alex.driver@example.com", keys).toString());

        // The stored form is three colon-separated fields; swapping the first character of the
        // third between A and B changes exactly one character, and decryption must reject that
        // with a GeneralSecurityException.
        String[] parts = stored.split(":");
        char last = parts[2].charAt(0);
        String tampered = parts[0] + ":" + parts[1] + ":" + (last == 'A' ? 'B' : 'A') + parts[2].substring(1);
        try {
            StringEncrypter.decryptString(new StringEncrypter.CipherTextIvMac(tampered), restored);
            fail("altered ciphertext was decrypted");
        } catch (GeneralSecurityException expected) {
        }
        // Same password but a different salt gives different derived keys, so decryption must fail
        // with an exception rather than return some other text.
        StringEncrypter.SecretKeys otherKeys = StringEncrypter.generateKeyFromPassword("Drive-2024", new byte[8]);
        try {
            StringEncrypter.decryptString(new StringEncrypter.CipherTextIvMac(stored), otherKeys);
            fail("decrypted with keys from another salt");
        } catch (GeneralSecurityException expected) {
        }
        try {
            StringEncrypter.keys("");
            fail("empty key string accepted");
        } catch (InvalidKeyException expected) {
        }
    }

    @Test
    public void unreadableTimestampGivesAnHourAndMinuteInsteadOfFailing() {
        // Only ranges are asserted, not a particular hour or minute, so the test passes whatever
        // the default time zone; what matters is that neither call throws.
        int hour = DateUtils.getHoursAndMinutes("2024-01-06 22:00", true);
        int minute = DateUtils.getHoursAndMinutes("2024-01-06 22:00", false);
        assertTrue(hour >= 0 && hour < 24 && minute >= 0 && minute < 60);
    }

    @Test
    public void evTimesUse24HoursOnlyInMexicoAndFrenchCanada() {
        String baseUrl = SXMSessionManager.getBaseUrl();
        java.util.Locale locale = java.util.Locale.getDefault();
        try {
            // is24HourFormat is read after each init, so it reflects the session's country at call
            // time: US with English gives 12-hour, Mexico with Spanish gives 24-hour.
            SXMSessionManager.init(baseUrl, "US", "en", "INFINITI");
            assertFalse(DateUtils.is24HourFormat());
            SXMSessionManager.init(baseUrl, "MX", "es", "INFINITI");
            assertTrue(DateUtils.is24HourFormat());
            java.util.Locale.setDefault(java.util.Locale.CANADA_FRENCH);
            SXMSessionManager.init(baseUrl, "CA", "fr", "INFINITI");
            assertTrue(DateUtils.is24HourFormat());
            // The session is still Canada with French, yet changing only the default locale to
            // English Canada flips the result, so the check also reads Locale.getDefault.
            java.util.Locale.setDefault(java.util.Locale.CANADA);
            assertFalse(DateUtils.is24HourFormat());
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }
}
