/*
 * Persists parts of an SXMAccount into the private "CACHE_SHARED" SharedPreferences file, one key
 * per part. Each save method skips a null account, serializes its one field with Gson (the pin
 * flag goes in as a native boolean) and applies the edit at once, so callers choose which parts to
 * refresh. SXMAccountFetchCacheImpl reads the same keys back, so key names and stored types must
 * stay in step with it.
 */
package com.renlevia.connect.shared.commons.util.cache.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;

public class SXMAccountCacheImpl implements CachePresenter<SXMAccount> {

    private final SharedPreferences sharedPreferences;
    /**
     * One editor serves every save method of this instance, and each call applies its own change.
     */
    private final SharedPreferences.Editor editor;
    private final Gson gson;

    public SXMAccountCacheImpl() {
        sharedPreferences = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "CACHE_SHARED", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        gson = new Gson();
    }

    @Override
    public synchronized void saveData(final SXMAccount sxmAccount) {


    }

    @Override
    public void saveAccountId(final SXMAccount sxmAccount) {
        if (sxmAccount != null) {
            // Gson turns the id into a quoted JSON string, e.g. abc becomes "abc"; a null id is
            // stored as the text null and reads back as null.
            this.editor.putString("ACCOUNT_ID", gson.toJson(sxmAccount.getAccountId())).apply();
        }
    }

    @Override
    public void saveAccountIdPrefix(final SXMAccount sxmAccount) {
        if (sxmAccount != null) {
            this.editor.putString("ACCOUNT_ID_PREFIX", gson.toJson(sxmAccount.getAccountIdPrefix())).apply();
        }
    }


    @Override
    public void saveSxmVehicle(final SXMAccount sxmAccount) {
        if (sxmAccount != null) {
            // The whole vehicle list goes in as one JSON array, read back through a TypeToken for
            // SXMConnectedVehicle elements.
            editor.putString("SXM_VEHICLES", gson.toJson(sxmAccount.getSxmVehicles())).apply();
        }
    }

    @Override
    public void saveVinList(final SXMAccount sxmAccount) {
        if (sxmAccount != null) {
            editor.putString("VIN_LIST", gson.toJson(sxmAccount.getVinList())).apply();
        }
    }

    @Override
    public void saveActiveVehicleVinList(final SXMAccount sxmAccount) {
        if (sxmAccount != null) {
            editor.putString("ACTIVE_VEHICLE_VIN_LIST", gson.toJson(sxmAccount.getActiveVehicleVinList())).apply();
        }
    }

    @Override
    public void saveCurrentVehicle(final SXMAccount sxmAccount) {
        if (sxmAccount != null) {
            editor.putString("CURRENT_VEHICLE", gson.toJson(sxmAccount.getCurrentVehicle())).apply();
        }
    }

    @Override
    public void saveUnitType(final SXMAccount sxmAccount) {
        if (sxmAccount != null) {
            editor.putString("UNIT_TYPE", gson.toJson(sxmAccount.getUnitsOfMeasure())).apply();
        }
    }

    @Override
    public void saveValetState(final SXMAccount sxmAccount) {
        if (sxmAccount != null) {
            editor.putString("VALET_STATE", gson.toJson(sxmAccount.getValetState())).apply();
        }
    }

    @Override
    public void savePinConfigState(final SXMAccount sxmAccount) {
        if (sxmAccount != null) {
            // Stored as a boolean rather than JSON text, so the reader must use getBoolean for
            // this key.
            editor.putBoolean("IS_PIN_CONFIGURED", sxmAccount.isPinConfigured()).apply();
        }
    }

    @Override
    public void savePrimarySubscriber(final SXMAccount sxmAccount) {
        if (sxmAccount != null) {
            editor.putString("PRIMARY_SUBSCRIBER", gson.toJson(sxmAccount.getPrimarySubscriber())).apply();
        }
    }

    @Override
    public void saveSecurityQuestions(final SXMAccount sxmAccount) {
        if (sxmAccount != null) {
            editor.putString("SECURITY_QUESTION", gson.toJson(sxmAccount.getSecurityQuestions())).apply();
        }
    }

    @Override
    public void saveAssistNumbers(final SXMAccount sxmAccount) {
        if(sxmAccount != null) {
            // The reader decodes this key as a map from String to String, so the value serialized
            // here must keep that shape.
            editor.putString("ASSIST_NUMBERS_MAP", gson.toJson(sxmAccount.getCurrentAssistNumbersList())).apply();
        }
    }

    @Override
    public void saveDriverAssistanceResponseList(final SXMAccount sxmAccount) {
        if(sxmAccount != null) {
            // Read back as a map from String to lists of NumberDetail, so the stored JSON must
            // keep that shape.
            editor.putString("DRIVER_ASSISTANCE_RESPONSE_MAP", gson.toJson(sxmAccount.getDriverAssistanceData())).apply();
        }
    }

    @Override
    public void clearData() {
        // Looks up the same "CACHE_SHARED" file by name, so clearing removes every key written
        // through any instance of this class.
        SharedPreferences sharedPreferences = SXMTelematicsApplication.getInstance().getSharedPreferences(
                "CACHE_SHARED", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }
}
