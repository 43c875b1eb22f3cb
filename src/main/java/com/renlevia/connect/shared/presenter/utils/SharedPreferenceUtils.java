/*
 * Persists app state in Android SharedPreferences through static calls that each look up a named
 * preferences file from the application singleton, so no Context has to be passed in. Some files
 * hold related keys: "ah_firebase" carries the login flag, the user email and per-VIN address JSON
 * and timestamps, while "content_prefs" carries string sets of content file names, phone numbers
 * and user names. Many other values live alone in a file named after their own key, and some files
 * are named by a VIN or email the caller supplies. The PIN, refresh token, account id and push
 * token pass through EncryptionUtil before storage and again on read. Most writes use apply, while
 * the logout path in clear uses commit.
 */
package com.renlevia.connect.shared.presenter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.StringEncrypter;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData;

import java.io.File;
import java.security.InvalidKeyException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The class keeps no state of its own; every method reopens its file by name, and the platform
 * hands back the same cached SharedPreferences instance for that name, so a value written with
 * apply is visible to the next read at once, even before it reaches disk.
 */
public class SharedPreferenceUtils {

    public static void clearVehicleLastAddress() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE);
        // Only saved vehicle addresses are removed. The logged_in flag, the key_usr value and every
        // vehicle_timer_ entry stay in place.
        SharedPreferences.Editor editor = sp.edit();
        // Removing keys while looping over getAll's key set works because removals are only staged
        // in the editor and take effect at apply, after the loop ends.
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith("vehicle_address_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public static void setLoginStatus(boolean isLoggedIn) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE);
        sp.edit().putBoolean("logged_in", isLoggedIn).apply();
    }

    public static boolean getLoginStatus() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE);
        // Defaults to false when the flag was never written or the file was removed by deleteAll.
        return sp.getBoolean("logged_in", false);
    }

    public static void setVehicleLastAddress(String vin, ReverseGeocodeData carAddress,
                                             String dateRequest) {
        // The fetch time is recorded before the address, in a separate apply, so if serializing
        // carAddress throws, the timer under vehicle_timer_<vin> has already been written.
        setVehicleFinderInTime(vin, dateRequest);

        Gson gson = new Gson();
        // Gson serializes the object's fields reflectively, and getVehicleLastAddress reads the
        // JSON back with the same class, so fields added to ReverseGeocodeData round-trip without
        // changes here.
        String response = gson.toJson(carAddress);
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE);
        sp.edit().putString("vehicle_address_" + vin, response).apply();

    }

    public static ReverseGeocodeData getVehicleLastAddress(String vin) {

        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sp.getString("vehicle_address_" + vin, "");
        // A missing key yields the "" default, and trim makes a whitespace-only value count as
        // absent too, so both cases return null instead of reaching Gson.
        if (json.trim().isEmpty()) {
            return null;
        } else {
            return gson.fromJson(json, ReverseGeocodeData.class);
        }
    }


    /**
     * Stores the time as epoch milliseconds. A null dateRequest or one that fails to parse falls
     * back to the current device time, so a timer is always written.
     */
    private static void setVehicleFinderInTime(String vin, String dateRequest) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE);

        long tmpDate;

        if (dateRequest == null) {
            tmpDate = System.currentTimeMillis();
        } else {
            // The trailing Z pattern expects a zone such as +0530 after the seconds. A new
            // formatter is built on each call, so no SimpleDateFormat, a class that is not
            // thread-safe, is shared between threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            try {
                // parse(String) reads from the start of the text and may ignore trailing
                // characters, so only a bad prefix raises ParseException.
                Date date = sdf.parse(dateRequest);
                tmpDate = date.getTime();
            } catch (ParseException e) {
                tmpDate = System.currentTimeMillis();
            }
        }

        // "%s_%s" with "vehicle_timer" and a VIN such as ABC123 gives vehicle_timer_ABC123, the
        // same key getVehicleFinderInTime builds by concatenation.
        sp.edit().putLong(String.format("%s_%s", "vehicle_timer", vin),
                tmpDate).apply();
    }

    public static Long getVehicleFinderInTime(String vin) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE);
        // Returns 0 when no timer was stored for this VIN, which stands apart from any real epoch
        // time; the primitive is boxed into Long and is never null here.
        return sp.getLong("vehicle_timer_" + vin, 0L);
    }

    public static void rememberTermsOfUse(String userName, boolean isAccepted) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "content_prefs", Context.MODE_PRIVATE);
        // With isAccepted true the stored set is replaced by a one-element set holding only
        // userName; with false nothing is written and any earlier set stays.
        if (isAccepted) {
            Set<String> userNameSet = new HashSet<>();
            userNameSet.add(userName);
            sp.edit().putStringSet("username_set", userNameSet).apply();
        }
    }

    public static Set<String> getUserNames() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "content_prefs", Context.MODE_PRIVATE);
        Set<String> userNameSet = new HashSet<>();
        // When nothing is stored the caller gets this one-element set holding the empty string
        // rather than an empty set, so size is 1 while contains for a real name is still false.
        userNameSet.add("");
        // Under the SharedPreferences contract the returned set must not be modified; copy it
        // before adding names.
        return sp.getStringSet("username_set", userNameSet);
    }

    public static void setTermsFileNameKeySet(ArrayList<String> list) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "content_prefs", Context.MODE_PRIVATE);

        // Building a HashSet drops duplicates and list order, so the getter returns names in no
        // fixed order; a null list makes the HashSet constructor throw before anything is written.
        Set<String> fileNameSet = new HashSet<>(list);

        sp.edit().putStringSet("terms_filename_set", fileNameSet).apply();
    }

    public static Set<String> getTermsFileNameKeySet() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "content_prefs", Context.MODE_PRIVATE);

        Set<String> fileNameSet = new HashSet<>();
        // Same default as getUserNames, a set holding one empty string; the FAQ, terms and
        // conditions and privacy policy getters below use it too.
        fileNameSet.add("");
        return sp.getStringSet("terms_filename_set", fileNameSet);
    }

    public static void setFaqFileNameKeySet(ArrayList<String> list) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "content_prefs", Context.MODE_PRIVATE);

        // Duplicates and order are dropped the same way as for the terms set.
        Set<String> fileNameSet = new HashSet<>(list);

        sp.edit().putStringSet("faq_filename_set", fileNameSet).apply();
    }

    public static Set<String> getFaqFileNameKeySet() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "content_prefs", Context.MODE_PRIVATE);

        Set<String> fileNameSet = new HashSet<>();
        fileNameSet.add("");
        return sp.getStringSet("faq_filename_set", fileNameSet);
    }

    public static void setTermsAndConditionsFileNameKeySet(ArrayList<String> list) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "content_prefs", Context.MODE_PRIVATE);

        // The key written here must match the getter's terms_and_conditions_filename_set exactly,
        // or reads fall back to the default set.
        Set<String> fileNameSet = new HashSet<>(list);

        sp.edit().putStringSet("terms_and_conditions_filename_set",
                fileNameSet).apply();
    }

    public static Set<String> getTermsAndConditionsFileNameKeySet() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "content_prefs", Context.MODE_PRIVATE);

        Set<String> fileNameSet = new HashSet<>();
        fileNameSet.add("");
        return sp.getStringSet("terms_and_conditions_filename_set",
                fileNameSet);
    }

    public static void setPrivacyPolicyFileNameKeySet(ArrayList<String> list) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "content_prefs", Context.MODE_PRIVATE);

        // Stored in content_prefs alongside the other file-name sets, so deleting that file clears
        // all of them together.
        Set<String> fileNameSet = new HashSet<>(list);

        sp.edit().putStringSet("privacy_policy_filename_set",
                fileNameSet).apply();
    }

    public static Set<String> getPrivacyPolicyFileNameKeySet() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "content_prefs", Context.MODE_PRIVATE);

        Set<String> fileNameSet = new HashSet<>();
        fileNameSet.add("");
        return sp.getStringSet("privacy_policy_filename_set",
                fileNameSet);
    }

    public static void setVehicleStatusStrings(ArrayList<String> list) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "content_prefs", Context.MODE_PRIVATE);
        // The vehicle status and phone number sets default to an empty set, unlike the file-name
        // sets above, whose default holds one empty string.
        sp.edit().putStringSet("vehicle_status_filename_set",
                new HashSet<>(list)).apply();
    }

    public static Set<String> getVehicleStatusStrings() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "content_prefs", Context.MODE_PRIVATE);

        return sp.getStringSet("vehicle_status_filename_set",
                new HashSet<>());
    }

    public static void setPhoneNumberFileName(ArrayList<String> list) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "content_prefs", Context.MODE_PRIVATE);
        // The values go under key_phone_numbers in content_prefs, with duplicates collapsed by the
        // HashSet.
        sp.edit().putStringSet("key_phone_numbers", new HashSet<>(list)).apply();
    }

    public static Set<String> getPhoneNumberFileName() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "content_prefs", Context.MODE_PRIVATE);

        return sp.getStringSet("key_phone_numbers", new HashSet<>());
    }

    public static StringEncrypter.SecretKeys getKp() {
        StringEncrypter.SecretKeys key = null;
        try {
            // Reads the serialized key string from key_kp in SHARED_PREF_KEY and rebuilds it with
            // StringEncrypter.keys; an InvalidKeyException is logged and null is returned, so
            // callers must check for null.
            key = StringEncrypter.keys(SXMTelematicsApplication.getInstance()
                    .getSharedPreferences("SHARED_PREF_KEY",
                            Context.MODE_PRIVATE).
                            getString("key_kp", ""));
        } catch (InvalidKeyException e) {
            Print.printStackTrace(e);
        }
        return key;
    }

    public static void setKp(StringEncrypter.SecretKeys key) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "SHARED_PREF_KEY", Context.MODE_PRIVATE);
        // Stores key.toString(), the form that getKp passes back into StringEncrypter.keys, so the
        // two must stay in step; a null key throws NullPointerException before anything is
        // written.
        sp.edit().putString("key_kp", key.toString()).apply();
    }

    public static void setEmail(String data) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE);
        // The email is stored as given, unencrypted, under key_usr in the same file as the login
        // flag.
        sp.edit().putString("key_usr", data).apply();
    }

    public static String getEmail() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE);
        return sp.getString("key_usr", "");
    }

    /**
     * Delete all the stored shared preference file
     *
     * @param packageName Project package name
     */
    public static void deleteAll(String packageName) {
        // Builds the app's shared_prefs directory path from the package name and deletes each file
        // in it, including every preferences file this class writes.
        File sharedPreferenceFile = new File("/data/data/" + packageName + "/shared_prefs/");
        File[] listFiles = sharedPreferenceFile.listFiles();
        // listFiles returns null when the path is missing, is not a directory, or cannot be read,
        // and then there is nothing to delete.
        if (listFiles == null) {
            return;
        }
        for (File file : listFiles) {
            file.delete();
        }
    }

    /**
     * To clear Shared Preference
     */
    public static void clear() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE);
        // commit writes synchronously and blocks until the file is saved, so the removals are on
        // disk when clear returns. Only usr_pwd is removed from ah_firebase; logged_in, key_usr
        // and the vehicle entries remain.
        sp.edit().remove("usr_pwd").commit();
        // Each helper removes one key from the file of the same name, so entries saved by
        // saveRefreshToken or saveAccID are cleared only when they were saved with key
        // "refresh_token" or "acc_id".
        clearLoggedIn();
        clearRefreshToken();
        clearAccID();
    }

    private static void clearAccID() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "acc_id", Context.MODE_PRIVATE);
        sp.edit().remove("acc_id").commit();
    }

    private static void clearRefreshToken() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "refresh_token", Context.MODE_PRIVATE);
        sp.edit().remove("refresh_token").commit();
    }

    private static void clearLoggedIn() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "keep_me_logged_in", Context.MODE_PRIVATE);
        // This is the file and key written by setAutoLogin, so after clear isAutoLogin reads its
        // false default.
        sp.edit().remove("keep_me_logged_in").commit();
    }

    /**
     * To save user choose finger print scanner unlock
     *
     * @param save         true if user enabled finger print scanner in app settings false otherwise.
     * @param emailAddress user account email address
     */
    public static void saveFingerPrintScanner(boolean save, String emailAddress) {
        // The email names both the preferences file and the boolean key, so each account gets its
        // own file; an email never saved reads as false.
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                emailAddress, Context.MODE_PRIVATE);
        sp.edit().putBoolean(emailAddress, save).apply();
    }

    /**
     * To know state of finger print scanner state
     *
     * @param emailAddress user account email address
     * @return true if user enabled finger print scanner in app settings false otherwise.
     */
    public static boolean isFingerPrintScannerEnabled(String emailAddress) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                emailAddress, Context.MODE_PRIVATE);
        return sp.getBoolean(emailAddress, false);
    }

    /**
     * To save user choose finger print scanner unlock. Here we are encrypting the pin
     *
     * @param pin          user security pin
     * @param emailAddress user account email address
     */
    public static void savePin(String pin, String emailAddress) {
        // File and key share one name made by appending pin to the email, so name becomes namepin,
        // which keeps the PIN apart from the fingerprint file named by the plain email.
        String prefsName = emailAddress + "pin";
        // The PIN is encrypted first and the cipher's toString form is stored; getPin passes that
        // same string to EncryptionUtil.decryptString.
        StringEncrypter.CipherTextIvMac pinCipher = EncryptionUtil.encryptString(pin);
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        sp.edit().putString(prefsName, pinCipher.toString()).apply();
    }

    /**
     * To get user choose finger print scanner unlock. Here we are decrypting the pin
     *
     * @param emailAddress user account email address
     * @return User finger print scanner pin
     */
    public static String getPin(String emailAddress) {
        String prefsName = emailAddress + "pin";
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);

        // When no PIN was saved, the empty default is what goes to decryptString.
        String decryptPin = EncryptionUtil.decryptString(sp.getString(prefsName, ""));
        return decryptPin;
    }

    /**
     * Enable auto login
     *
     * @param enable enable/disable state
     */
    public static void setAutoLogin(boolean enable) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "keep_me_logged_in", Context.MODE_PRIVATE);
        // Shares its file and key with clearLoggedIn, so clear resets this flag.
        sp.edit().putBoolean("keep_me_logged_in", enable).apply();
    }

    /**
     * Check if auto login
     *
     * @return enable/disable state
     */
    public static boolean isAutoLogin() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "keep_me_logged_in", Context.MODE_PRIVATE);
        return sp.getBoolean("keep_me_logged_in", false);
    }


    /**
     * To save the refresh token, encrypted
     *
     * @param key          key
     * @param refreshToken refresh token
     */
    public static void saveRefreshToken(String key, String refreshToken) {
        // Encryption runs before the file is opened; when it yields null nothing is written, and
        // any token saved earlier under this key stays.
        StringEncrypter.CipherTextIvMac pinCipher = EncryptionUtil.encryptString(refreshToken);
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(key,
                Context.MODE_PRIVATE);

        if (pinCipher != null)
            sp.edit().putString(key, pinCipher.toString()).apply();
    }

    /**
     * Read refresh token from SharedPreference
     *
     * @param key key
     * @return refresh_token value
     */
    public static String getRefreshToken(String key) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(key,
                Context.MODE_PRIVATE);
        // A missing or empty value returns "" straight away, without calling decryptString.
        if (!TextUtils.isEmpty(sp.getString(key, ""))) {
            String decryptedStr = EncryptionUtil.decryptString(sp.getString(key, ""));
            return decryptedStr;
        } else {
            return "";
        }
    }

    public static void saveAccID(String key, String acc_id) {
        // Stored the same way as saveRefreshToken: the cipher string goes into a file named key,
        // under that same key.
        StringEncrypter.CipherTextIvMac pinCipher = EncryptionUtil.encryptString(acc_id);
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(key,
                Context.MODE_PRIVATE);
        sp.edit().putString(key, pinCipher.toString()).apply();
    }

    /**
     * Read account id from SharedPreference
     *
     * @return account id value
     */
    public static String getAccID(String key) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(key,
                Context.MODE_PRIVATE);
        // The stored value, or "" when missing, goes to decryptString with no emptiness check
        // first.
        String decryptedStr = EncryptionUtil.decryptString(sp.getString(key, ""));
        return decryptedStr;
    }

    /**
     * Save the Push Message notification Token
     *
     * @param pushToken push notification token
     */
    public static void savePushNotificationsToken(String pushToken) {
        // Any exception, including one from encryption, is caught and logged, so a failed save
        // leaves the previous token in place and never reaches the caller.
        try {
            StringEncrypter.CipherTextIvMac pushTokenValueEncrypted =
                    EncryptionUtil.encryptString(pushToken);
            SharedPreferences sp = SXMTelematicsApplication.getInstance()
                    .getSharedPreferences("push_notifications_tk",
                            Context.MODE_PRIVATE);
            // A null cipher writes nothing, the same rule saveRefreshToken uses.
            if (pushTokenValueEncrypted != null) {
                sp.edit().putString("push_notifications_tk",
                        pushTokenValueEncrypted.toString()).apply();
            }
        } catch (Exception exception) {
            Print.printStackTrace(exception);
        }
    }

    /**
     * Get the Push Message notification Token
     *
     * @return push message notification token
     */
    public static String getPushNotificationsToken() {
        try {
            SharedPreferences sp =
                    SXMTelematicsApplication.getInstance().getSharedPreferences(
                            "push_notifications_tk",
                            Context.MODE_PRIVATE);

            // An empty or missing token returns "" without decrypting.
            if (!TextUtils.isEmpty(sp.getString("push_notifications_tk",
                    ""))) {
                String decryptedValue =
                        EncryptionUtil.decryptString(sp.getString(
                                "push_notifications_tk", ""));
                return decryptedValue;
            } else {
                return "";
            }
        } catch (Exception exception) {
            Print.printStackTrace(exception);
        }
        // Reached only when an exception was caught above, so callers get "" on any read or
        // decrypt failure.
        return "";
    }

    /**
     * This shared preferences for vordel registration request
     *
     * @param sendVordelRegister if need send vordel register request value as true
     */
    public static void setSendVordelRegister(boolean sendVordelRegister) {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "send_vordel_request", Context.MODE_PRIVATE);
        sp.edit().putBoolean("send_vordel_request",
                sendVordelRegister).apply();
    }

    /**
     * This is used to get if vordel request is need or not.
     */
    public static boolean getSendVordelRegister() {
        SharedPreferences sp = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "send_vordel_request", Context.MODE_PRIVATE);
        // Defaults to true, so a registration request counts as needed until false has been
        // stored.
        return sp.getBoolean("send_vordel_request", true);
    }

    /**
     * Start time and duration each live in a file named after their own key; both read back 0 when
     * never set, and clear does not touch either.
     */
    public static void setTokenRefreshStartTime(long startTime) {
        SharedPreferences sharedPreferences = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "refresh_start_time", Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong("refresh_start_time", startTime)
                .apply();
    }

    public static long getTokenRefreshStartTime() {
        SharedPreferences sharedPreferences = SXMTelematicsApplication.getInstance()
                .getSharedPreferences("refresh_start_time", Context
                        .MODE_PRIVATE);
        return sharedPreferences.getLong("refresh_start_time", 0L);
    }

    public static void setTokenRefreshDuration(long onPauseTime) {
        SharedPreferences sharedPreferences = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "refresh_duration", Context.MODE_PRIVATE);
        // The onPauseTime argument is stored under refresh_duration as given, with no conversion.
        sharedPreferences.edit().putLong("refresh_duration", onPauseTime).apply();
    }

    public static long getTokenRefreshDuration() {
        SharedPreferences sharedPreferences = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "refresh_duration", Context.MODE_PRIVATE);
        return sharedPreferences.getLong("refresh_duration", 0L);
    }

    /**
     * set the charge station around flag
     *
     * @param chargeStationAround flag
     */
    public static void setChargeStationAround(boolean chargeStationAround) {
        SharedPreferences sharedPreferences = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "key_charge_station_around", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("key_charge_station_around", chargeStationAround)
                .apply();
    }

    /**
     * Get the charge station around
     *
     * @return charge station around value.
     */
    public static boolean getChargeStationAround() {
        SharedPreferences sharedPreferences = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "key_charge_station_around", Context.MODE_PRIVATE);
        // Reads false until setChargeStationAround has stored a value; clear does not touch this
        // file.
        return sharedPreferences.getBoolean("key_charge_station_around", false);
    }

    /**
     * set the within reachable area flag
     *
     * @param chargeStationAround flag
     */
    public static void setWithinReachableArea(boolean chargeStationAround) {
        SharedPreferences sharedPreferences = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "key_within_reachable_area",
                Context.MODE_PRIVATE);
        // The argument named chargeStationAround is written to key_within_reachable_area, apart
        // from the charge-station flag in its own file.
        sharedPreferences.edit().putBoolean(
                "key_within_reachable_area",
                chargeStationAround).apply();
    }

    /**
     * Get the within reachable area flag
     *
     * @return within reachable area value, false if not set.
     */
    public static boolean getWithinReachableArea() {
        SharedPreferences sharedPreferences = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "key_within_reachable_area",
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("key_within_reachable_area",
                false);
    }

    /**
     * set plug type for the car
     *
     * @param vin  vehicle for which plug type is set
     * @param flag has plug in
     */
    public static void setPlugTypeByVin(String vin, boolean flag) {
        SharedPreferences sharedPreferences = SXMTelematicsApplication.getInstance().
                getSharedPreferences(vin, Context.MODE_PRIVATE);

        // The VIN names both the file and the key, so each vehicle gets its own file.
        sharedPreferences.edit().putBoolean(vin, flag).apply();
    }

    /**
     * Get plug type for the car
     *
     * @param vin vehicle for which plug type is fetched
     * @return plug type flag true if has plug in.
     */
    public static boolean getPlugTypeByVin(String vin) {
        SharedPreferences sharedPreferences = SXMTelematicsApplication.getInstance().
                getSharedPreferences(vin, Context.MODE_PRIVATE);

        // Defaults to true, so a VIN with no stored flag reads as having a plug.
        return sharedPreferences.getBoolean(vin, true);
    }
}
