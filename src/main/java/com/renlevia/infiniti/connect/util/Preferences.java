/*
 * Reads and writes app settings through one injected SharedPreferences: a saved vehicle string,
 * login and vehicle-changed flags, and per-vehicle stop-engine timers stored as JSON with the VIN
 * as key. Boolean and timer writes use commit, which writes on the calling thread before
 * returning. The car preference, removals and clearing use apply, which writes in the background.
 */
package com.renlevia.infiniti.connect.util;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.renlevia.connect.shared.commons.entities.wear.StopEngineTime;

import javax.inject.Singleton;

@Singleton
public class Preferences {

    public static final String CAR_PREFERENCE = "car_preference";
    public static final String USER_LOGGED_IN = "user_logged_in";
    public static final String VEHICLE_CHANGED = "vehicle_changed";
    private final static String TAG = Preferences.class.getSimpleName();

    final SharedPreferences mSharedPreferences;

    public Preferences(SharedPreferences sharedPreferences) {
        this.mSharedPreferences = sharedPreferences;
    }

    public void clearPreferences() {
        // Removes every key, including the per-VIN timers and the login flag.
        getSharedPreferences().edit().clear().apply();
    }

    public void removePreference(String key) {
        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(key);
        editor.apply();
    }

    public String getCarPreference() {
        // Returns null when no car preference has been stored.
        return getSharedPreferences().getString(CAR_PREFERENCE, null);
    }

    public void setCarPreference(String vehicleDetails) {
        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(CAR_PREFERENCE, vehicleDetails);
        editor.apply();
    }

    public boolean getUserLoggedIn() {
        Log.i(TAG, "getUserLoggedIn: ");
        return getSharedPreferences().getBoolean(USER_LOGGED_IN, false);
    }

    public void setUserLoggedIn(boolean loggedInStatus) {
        Log.i(TAG, "setUserLoggedIn: ");
        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(USER_LOGGED_IN, loggedInStatus);
        editor.commit();
    }

    public boolean getVehicleChanged() {
        return getSharedPreferences().getBoolean(VEHICLE_CHANGED, false);
    }

    public void setVehicleChanged(boolean vehicleChanged) {
        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(VEHICLE_CHANGED, vehicleChanged);
        editor.commit();
    }

    private SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public void setStopEngineTimer(String vin, StopEngineTime stopEngineTime) {

        // A null timer is stored as an empty string rather than removing the key.
        String json = "";
        if (stopEngineTime != null) {
            Gson gson = new Gson();
            json = gson.toJson(stopEngineTime);
        }
        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        // The VIN itself is the key, so it shares one namespace with the fixed keys above.
        editor.putString(vin, json);
        editor.commit();
    }

    public StopEngineTime getStopEngineTimer(String vin) {
            // A missing key falls back to an empty string, which Gson turns into null, so absent
            // or cleared timers read as null.
            String json = getSharedPreferences().getString(vin, "");
            Gson gson = new Gson();
            return gson.fromJson(json, StopEngineTime.class);
    }

}
