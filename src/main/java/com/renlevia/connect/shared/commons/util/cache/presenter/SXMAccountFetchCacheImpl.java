/*
 * Rebuilds an SXMAccount from the keys SXMAccountCacheImpl writes into the "CACHE_SHARED"
 * preferences. getData starts from a fresh instance, reads every key, decodes each JSON string
 * with Gson into the type it was saved from, then copies the values onto the account through its
 * setters. A key never saved falls back to an empty string, which Gson decodes as null, so that
 * field ends up null; the pin flag falls back to false.
 */
package com.renlevia.connect.shared.commons.util.cache.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlevia.connect.shared.commons.entities.response.liveassistance.NumberDetail;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.PrimarySubscriber;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.SecurityQuestion;
import com.renlevia.connect.shared.commons.enums.UnitType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SXMAccountFetchCacheImpl implements FetchCachePresenter<SXMAccount> {


    @Override
    public SXMAccount getData() {
        // Obtained anew on each call, so anything not set below keeps whatever
        // SXMAccount.getNewInstance gives it.
        SXMAccount sxmAccount = SXMAccount.getNewInstance();

        SharedPreferences sharedPreferences = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "CACHE_SHARED", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // Generic types are erased at runtime, so each TypeToken subclass captures the full
        // element type; passing plain List.class would make Gson fill the lists with generic maps
        // instead of these classes.
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        Type sxmVehicleListType = new TypeToken<ArrayList<SXMConnectedVehicle>>() {
        }.getType();
        Type securityQuestionListType = new TypeToken<ArrayList<SecurityQuestion>>() {
        }.getType();
        Type assistNumberListType = new TypeToken<Map<String, String>>() {
        }.getType();
        Type driverAssistanceListType = new TypeToken<Map<String, List<NumberDetail>>>() {
        }.getType();

        // fromJson throws JsonSyntaxException if a stored value is not valid JSON for the target
        // type, and getData does not catch it, so one corrupt key fails the whole read.
        String accountId = gson.fromJson(sharedPreferences.getString("ACCOUNT_ID", ""), String.class);
        String accountIdPrefix = gson.fromJson(sharedPreferences.getString("ACCOUNT_ID_PREFIX", ""), String.class);

        List<SXMConnectedVehicle> sxmVehicles = gson.fromJson(sharedPreferences.getString(
                "SXM_VEHICLES", ""), sxmVehicleListType);

        List<String> vinList = gson.fromJson(sharedPreferences.getString(
                "VIN_LIST", ""), listType);

        List<String> activeVehicleVinList = gson.fromJson(sharedPreferences.getString(
                "ACTIVE_VEHICLE_VIN_LIST", ""), listType);

        SXMConnectedVehicle currentVehicle = gson.fromJson(sharedPreferences.getString(
                "CURRENT_VEHICLE", ""), SXMConnectedVehicle.class);

        // Gson maps the stored JSON string back to the UnitType constant with the matching
        // serialized name.
        UnitType unitType = gson.fromJson(sharedPreferences.getString(
                "UNIT_TYPE", ""), UnitType.class);

        String valetState = gson.fromJson(sharedPreferences.getString(
                "VALET_STATE", ""), String.class);

        // Only this key holds a native boolean; reading it with getString would throw
        // ClassCastException.
        boolean isPinConfigured = sharedPreferences.getBoolean(
                "IS_PIN_CONFIGURED", false);

        PrimarySubscriber primarySubscriber = gson.fromJson(sharedPreferences.getString(
                "PRIMARY_SUBSCRIBER", ""), PrimarySubscriber.class);

        List<SecurityQuestion> securityQuestions = gson.fromJson(sharedPreferences.getString(
                "SECURITY_QUESTION", ""), securityQuestionListType);

        Map<String, String> assistNumbers = gson.fromJson(sharedPreferences.getString(
                "ASSIST_NUMBERS_MAP", ""), assistNumberListType);

        Map<String, List<NumberDetail>> assistanceData = gson.fromJson(sharedPreferences.getString(
                "DRIVER_ASSISTANCE_RESPONSE_MAP", ""), driverAssistanceListType);

        // TODO Add prefix also.
        sxmAccount.setAccountId(accountId);

        // Lists set here are null when their keys were never saved, so callers must null-check
        // them.
        sxmAccount.setSxmVehicles(sxmVehicles);
        sxmAccount.setVinList(vinList);

        sxmAccount.setActiveVehicleVinList(activeVehicleVinList);
        sxmAccount.setCurrentVehicle(currentVehicle);
        sxmAccount.setUnitsOfMeasure(unitType);
        sxmAccount.setValetState(valetState);
        sxmAccount.setPinConfigured(isPinConfigured);
        sxmAccount.setPrimarySubscriber(primarySubscriber);
        sxmAccount.setSecurityQuestions(securityQuestions);
        sxmAccount.setCurrentAssistNumbersList(assistNumbers);
        sxmAccount.setDriverAssistanceData(assistanceData);
        return sxmAccount;
    }
}
