/*
 * Holds one process-wide set of vehicle and account details for the wearable side: identity,
 * model, telematics program, remote-command permissions, alert flags, subscription and PIN flags,
 * assistance numbers and the last HVAC and door states. setCurrentVehicleDetails fills most of
 * this at once from a DataMap by fixed keys and turns the nested assistance-number DataMaps into
 * AssistNumbers objects. The getters then read that shared state. Callers reach it through
 * getInstance, and clearAccount swaps in a fresh instance with default values. The test methods
 * build a sample DataMap in the same key layout that setCurrentVehicleDetails reads.
 */
package com.renlevia.infiniti.connect.util;

import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.renlevia.connect.shared.commons.constants.RemoteCommandState;
import com.renlevia.connect.shared.commons.util.AssistNumbers;
import com.renlevia.connect.shared.commons.util.SXMAccount;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WearableSXMAccount {
    /**
     * Null until the first getInstance call; clearAccount sets it back to null and at once creates
     * a new one.
     */
    private static WearableSXMAccount instance = null;

    private String vin;
    /**
     * Neither this nor the door state is set by setCurrentVehicleDetails, so both keep their
     * values across vehicle updates until set directly or the account is cleared.
     */
    private RemoteCommandState.HvacState currentHvacState;
    private RemoteCommandState.DoorState currentDoorState;
    private String telematicsProgram;
    private boolean svlInProgress;
    private boolean speedAlertsEnabled;
    private boolean curfewAlertsEnabled;
    private boolean geofenceAlertsEnabled;
    private boolean isValetAlertEnabled;
    private boolean unlockEnabled;
    private boolean lockEnabled;
    private boolean engineEnabled;
    private boolean hornLightsEnabled;
    private boolean lightsOnlyEnabled;
    private boolean isSubscriptionExpired;
    private String modelName;

    /**
     * Null on a new instance until a setter assigns it; setCurrentVehicleDetails always stores a
     * non-null list, which is empty when the key is missing.
     */
    private List<AssistNumbers> assistNumbersList;

    private WearableSXMAccount() {
        //empty
    }

    /**
     * Gets a single instance of WearableSXMAccount
     *
     * @return singleton instance
     */
    public static WearableSXMAccount getInstance() {
        // The first check skips locking once the instance exists; the second check inside the lock
        // stops a thread that waited there from replacing an instance another thread just created.
        if (instance == null) {
            // Shares its lock with SXMAccount
            synchronized (SXMAccount.class) {
                if (instance == null) {
                    instance = new WearableSXMAccount();
                }
            }
        }
        return instance;
    }

    public static void clearAccount() {
        // Callers that kept a reference to the old instance still see its old values; later
        // getInstance calls return the new, default-valued one.
        instance = null;
        getInstance();
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setCurrentVehicleDetails(DataMap vehicle) {
        // Missing vin and model keys become empty strings, and getModelName then returns its
        // placeholder name.
        setVin(vehicle.getString("vin", ""));
        setModelName(vehicle.getString("vehicle_model_name", ""));
        // There is no default here, so a missing telematics_program key stores null, since DataMap
        // returns null for an absent string key.
        setTelematicsProgram(vehicle.getString("telematics_program"));
        Log.d("WearableSXMAccount", "TelematicsProgram: " + vehicle.getString("telematics_program"));
        // Each flag whose key is absent is read as false, apart from is_pin_configured below.
        setSvlInProgress(vehicle.getBoolean("svl_in_progress", false));
        setSpeedAlertsEnabled(vehicle.getBoolean("speed_alerts_enabled", false));
        setCurfewAlertsEnabled(vehicle.getBoolean("curefew_alerts_enabled", false));
        setGeofenceAlertsEnabled(vehicle.getBoolean("geofence_alerts_enabled", false));
        setValetAlertEnabled(vehicle.getBoolean("valet_alert_enabled", false));
        setLockEnabled(vehicle.getBoolean("lock_function_enabled", false));
        setUnlockEnabled(vehicle.getBoolean("unlock_function_enabled", false));
        setLightsOnlyEnabled(vehicle.getBoolean("lights_only_function_enabled", false));
        setHornLightsEnabled(vehicle.getBoolean("horn_lights_function_enabled", false));
        setEngineEnabled(vehicle.getBoolean("start_function_enabled", false));
        // A missing list key gives null here, which the helper turns into an empty list.
        ArrayList<DataMap> assistNumbersDataList = vehicle.getDataMapArrayList("assistance_numbers_list");
        ArrayList<AssistNumbers> assistNumbersList = getAssistNumbersListFromDataMapArray(assistNumbersDataList);
        setAssistNumbersList(assistNumbersList);
        setSubscriptionExpired(vehicle.getBoolean("subscription_expired", false));
        // A PIN is assumed to be configured unless stated otherwise
        setPinConfigured(vehicle.getBoolean("is_pin_configured", true));
        setPZ1A(vehicle.getBoolean("is_pz1a", false));
        setHvacIncluded(vehicle.getBoolean("is_hvac_included", false));
        vehicleLocatorState(vehicle.getBoolean("is_vehicle_locator_active", false));
    }

    public String getTelematicsProgram() {
        return this.telematicsProgram;
    }

    public void setTelematicsProgram(String telematicsProgram) {
        this.telematicsProgram = telematicsProgram;
    }

    public String getModelName() {
        // Example: a DataMap without vehicle_model_name stores "" and this returns "Vehicle"; a
        // null name gives the same result.
        if (this.modelName != null && !this.modelName.isEmpty()) {
            return this.modelName;
        }
        return "Vehicle";
    }

    public boolean isSvlInProgress() {
        return this.svlInProgress;
    }

    public void setSvlInProgress(boolean svlInProgress) {
        this.svlInProgress = svlInProgress;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public boolean isSpeedAlertsEnabled() {
        return this.speedAlertsEnabled;
    }

    public void setSpeedAlertsEnabled(boolean speedAlertsEnabled) {
        this.speedAlertsEnabled = speedAlertsEnabled;
    }

    public boolean isCurfewAlertsEnabled() {
        return this.curfewAlertsEnabled;
    }

    public void setCurfewAlertsEnabled(boolean curfewAlertsEnabled) {
        this.curfewAlertsEnabled = curfewAlertsEnabled;
    }

    public boolean isGeofenceAlertsEnabled() {
        return this.geofenceAlertsEnabled;
    }

    public void setGeofenceAlertsEnabled(boolean geofenceAlertsEnabled) {
        this.geofenceAlertsEnabled = geofenceAlertsEnabled;
    }

    public boolean getLockEnabled() {
        return this.lockEnabled;
    }

    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
    }

    public boolean getUnlockEnabled() {
        return this.unlockEnabled;
    }

    public void setUnlockEnabled(boolean unlockEnabled) {
        this.unlockEnabled = unlockEnabled;
    }

    public boolean getLightsOnlyEnabled() {
        return this.lightsOnlyEnabled;
    }

    public void setLightsOnlyEnabled(boolean lightsOnlyEnabled) {
        this.lightsOnlyEnabled = lightsOnlyEnabled;
    }

    public boolean getHornLightsEnabled() {
        return this.hornLightsEnabled;
    }

    public void setHornLightsEnabled(boolean hornLightsEnabled) {
        this.hornLightsEnabled = hornLightsEnabled;
    }

    public boolean getEngineEnabled() {
        return this.engineEnabled;
    }

    public void setEngineEnabled(boolean startEnabled) {
        this.engineEnabled = startEnabled;
    }

    // Monitoring is enabled when any of the alert types is enabled
    public boolean getMonitoringEnabled() {
        // Example: with curfew false and speed true this returns true without checking geofence or
        // valet; all four false returns false.
        return isCurfewAlertsEnabled()
                || isSpeedAlertsEnabled()
                || isGeofenceAlertsEnabled()
                || isValetAlertEnabled();
    }

    public List<AssistNumbers> getAssistNumbersList() {
        return this.assistNumbersList;
    }

    public void setAssistNumbersList(List<AssistNumbers> assistNumberList) {
        this.assistNumbersList = assistNumberList;
    }

    public boolean isSubscriptionExpired() {
        return this.isSubscriptionExpired;
    }

    public void setSubscriptionExpired(boolean subscriptionExpired) {
        this.isSubscriptionExpired = subscriptionExpired;
    }

    public boolean isValetAlertEnabled() {
        return this.isValetAlertEnabled;
    }

    public void setValetAlertEnabled(boolean valetAlertEnabled) {
        this.isValetAlertEnabled = valetAlertEnabled;
    }

    private boolean isPinConfigured;

    public boolean isPinConfigured() {
        return this.isPinConfigured;
    }

    public void setPinConfigured(boolean pinConfigured) {
        isPinConfigured = pinConfigured;
    }

    private boolean isPZ1A;

    public boolean isPZ1A() {
        return this.isPZ1A;
    }

    public void setPZ1A(boolean PZ1A) {
        isPZ1A = PZ1A;
    }

    private boolean isHvacIncluded;

    public boolean isHvacIncluded() {
        return this.isHvacIncluded;
    }

    public void setHvacIncluded(boolean hvacIncluded) {
        isHvacIncluded = hvacIncluded;
    }

    private boolean isVehicleLocatorActive;

    public boolean isVehicleLocatorActive() {
        return this.isVehicleLocatorActive;
    }

    /**
     * This is the setter for the locator flag despite its name; setCurrentVehicleDetails calls it
     * last to store is_vehicle_locator_active.
     */
    public void vehicleLocatorState(boolean vehicleLocatorActive) {
        isVehicleLocatorActive = vehicleLocatorActive;
    }

    public RemoteCommandState.HvacState getCurrentHvacState() {
        return this.currentHvacState;
    }

    public void setCurrentHvacState(RemoteCommandState.HvacState currentHvacState) {
        this.currentHvacState = currentHvacState;
    }

    public RemoteCommandState.DoorState getCurrentDoorState() {
        return this.currentDoorState;
    }

    public void setCurrentDoorState(RemoteCommandState.DoorState currentDoorState) {
        this.currentDoorState = currentDoorState;
    }

    //==============================================================================================
    //Utility Methods
    //==============================================================================================

    private ArrayList<AssistNumbers> getAssistNumbersListFromDataMapArray(ArrayList<DataMap> dataAssistanceNumbers) {
        ArrayList<AssistNumbers> assistNumbersList = new ArrayList<>();
        // Null and empty input both give an empty list, so this helper never returns null.
        if (dataAssistanceNumbers != null && !dataAssistanceNumbers.isEmpty()) {
            Iterator<DataMap> it = dataAssistanceNumbers.iterator();
            while (it.hasNext()) {
                DataMap map = it.next();
                // Each DataMap becomes one AssistNumbers in input order; the
                // AssistNumbers(DataMap) constructor decides which fields are read.
                assistNumbersList.add(new AssistNumbers(map));
            }
        }
        return assistNumbersList;
    }

    //==============================================================================================
    //Test Methods
    //==============================================================================================

    public DataMap getTestVehicleDataMap() {
        DataMap vehicle = new DataMap();
        vehicle.putString("vehicle_model_name", "Juke");
        vehicle.putBoolean("svl_in_progress", false);
        vehicle.putBoolean("speed_alerts_enabled", true);
        vehicle.putBoolean("curefew_alerts_enabled", true);
        vehicle.putBoolean("geofence_alerts_enabled", true);
        vehicle.putBoolean("lock_function_enabled", true);
        vehicle.putBoolean("unlock_function_enabled", true);
        vehicle.putBoolean("lights_only_function_enabled", true);
        vehicle.putBoolean("horn_lights_function_enabled", true);
        vehicle.putBoolean("start_function_enabled", true);
        vehicle.putDataMapArrayList("assistance_numbers_list", getTestAssistNumbers());
        return vehicle;
    }

    private ArrayList<DataMap> getTestAssistNumbers() {
        // The sample entries are built as objects first and then serialized, so the list uses the
        // DataMap layout that AssistNumbers itself writes.
        ArrayList<AssistNumbers> assistanceNumbers = new ArrayList<>();
        assistanceNumbers.add(new AssistNumbers("Infiniti Enhanced Roadside", "8005555555", "US", "Infiniti"));
        assistanceNumbers.add(new AssistNumbers("Infiniti Customer Care Specialist", "8005555556", "US", "Infiniti"));
        assistanceNumbers.add(new AssistNumbers("Infiniti Roadside Assistance", "8005555557", "US", "Infiniti"));
        ArrayList<DataMap> dmList = new ArrayList<>();
        if (assistanceNumbers.size() > 0) {
            Iterator<AssistNumbers> it = assistanceNumbers.iterator();
            while (it.hasNext()) {
                AssistNumbers temp = it.next();
                // Each entry gets a fresh DataMap from putToDataMap, giving one DataMap per sample
                // number under the key that setCurrentVehicleDetails reads.
                dmList.add(temp.putToDataMap(new DataMap()));
            }
        }
        return dmList;
    }
}
