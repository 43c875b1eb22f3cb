/*
 * Holds the signed-in account's state as one process-wide object: account id and prefix, connected
 * vehicles with their VIN lists, the current vehicle, units, a short-lived PIN, subscriber,
 * security questions and assistance numbers. Most setters call a matching notify method, which
 * walks a snapshot of the registered observers and calls one update method on each. getInstance
 * builds the singleton once from the cache presenter and registers an SXMAccountCache observer on
 * it. initVehicleList must run before the vehicle-list setter that takes session ids, because that
 * setter appends to the lists initVehicleList creates. release empties the singleton's fields and
 * tells every observer to clear.
 */
package com.renlevia.connect.shared.commons.util;

import android.os.Handler;
import android.text.TextUtils;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.entities.response.liveassistance.NumberDetail;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.PrimarySubscriber;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.SecurityQuestion;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatusString;
import com.renlevia.connect.shared.commons.enums.UnitType;
import com.renlevia.connect.shared.commons.util.cache.Observer;
import com.renlevia.connect.shared.commons.util.cache.SXMAccountCache;
import com.renlevia.connect.shared.commons.util.cache.Subject;
import com.renlevia.connect.shared.commons.util.cache.SubjectData;
import com.renlevia.connect.shared.commons.util.cache.presenter.FetchCachePresenter;
import com.renlevia.connect.shared.commons.util.cache.presenter.SXMAccountFetchCacheImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * @description Model Class for Sxm Account
 */
public class SXMAccount implements Subject<SXMAccount>, SubjectData {

    /**
     * Lifetime in milliseconds of a PIN stored by setSecurityPin before the posted runnable clears
     * it.
     */
    private static final long CACHE_TIME = 100;
    /**
     * Written only inside getInstance while the class lock is held; volatile so other threads see
     * the assigned reference.
     */
    private static volatile SXMAccount instance;
    private static final String TAG = SXMAccount.class.getSimpleName();
    /**
     * Guards the observers list; the notify methods copy the list under this lock and then call
     * observers outside it.
     */
    private final Object MUTEX = new Object();
    private String accountId;
    private String accountIdPrefix;
    /**
     * Filled by setSxmVehicles in the order of the vehicle response; the first entry becomes the
     * current vehicle.
     */
    private List<SXMConnectedVehicle> sxmVehicles;
    private List<String> vinList;
    /**
     * Holds only the VINs of vehicles whose status is ACTIVE or SVL_IN_PROGRESS.
     */
    private List<String> activeVehicleVinList;
    private SXMConnectedVehicle currentVehicle;
    private UnitType unitsOfMeasure;
    private String securityPin;
    private boolean isPinConfigured;
    private PrimarySubscriber primarySubscriber;
    private List<SecurityQuestion> securityQuestions = null;
    private String valetState;
    private boolean isInitialized;
    private String countryCode;
    private String brand;
    private String environmentSuffix;
    /**
     * Keyed by brand, underscore, lower-case country code and environment suffix, as built in
     * getCurrentAssistNumbersList.
     */
    private Map<String, List<NumberDetail>> driverAssistanceResponseList;
    private List<Observer> observers =
            new ArrayList<>();
    /**
     * Both this and pinRunnable are non-null only while a PIN clear is scheduled.
     */
    private Handler pinHandler;
    private Runnable pinRunnable;
    private VehicleStatusString vehicleStatusString;
    private boolean enableLoginWithFingerPrint;
    /**
     * Returned by getCurrentAssistNumbersList whenever driverAssistanceResponseList is empty.
     */
    private Map<String, String> cashedLiveAssistanceNumbers;
    /**
     * Built lazily from driverAssistanceResponseList; null means it is rebuilt on the next get.
     */
    private Map<String, String> currentAssistNumbersList;

    private SXMAccount() {
    }

    /**
     * The first call restores the account from the cache presenter and registers an
     * SXMAccountCache observer with the restored object as its subject; later calls return that
     * same object.
     */
    public static SXMAccount getInstance() {
        synchronized (SXMAccount.class) {
            if (instance == null) {
                instance = restoreSxmAccount();
                Observer observer = new SXMAccountCache();
                observer.setSubject(instance);
                instance.register(observer);
            }
        }
        return instance;
    }

    /**
     * Returns a separate object with default fields and no observers; it is not stored as the
     * singleton.
     */
    public static SXMAccount getNewInstance() {
        return new SXMAccount();
    }

    private static SXMAccount restoreSxmAccount() {
        final FetchCachePresenter<SXMAccount> fetchCachePresenter = new SXMAccountFetchCacheImpl();
        return fetchCachePresenter.getData();
    }

    /**
     * Resets the vehicle lists and the assistance map before adding vehicles, so calling it again
     * replaces the vehicles instead of appending to them. Account id and prefix notifications are
     * sent after the vehicle notifications.
     */
    public void initVehicleList(String accountId, String accountIdPrefix, List<Vehicle> vehicleList, String cvSessionId) {
        this.isInitialized = true;
        this.accountId = accountId;
        this.accountIdPrefix = accountIdPrefix;
        this.sxmVehicles = new ArrayList<>();
        this.vinList = new ArrayList<>();
        this.activeVehicleVinList = new ArrayList<>();
        driverAssistanceResponseList = new HashMap<>();
        setSxmVehicles(vehicleList, cvSessionId);
        notifyAccountIdChanged();
        notifyAccountIdPrefixChanged();
    }

    /**
     * Does nothing when there are no vehicles.
     */
    void clearSessionId() {
        if (CollectionUtil.isEmpty(sxmVehicles)) return;

        for (int i = 0, size = sxmVehicles.size(); i < size; i++) {
            SXMConnectedVehicle vehicle = sxmVehicles.get(i);
            vehicle.setCvSessionId(null);
        }
    }

    /**
     * Mirrors setSxmVehicles: with three vehicles and session "abc", vehicle 0 gets "abc" and
     * vehicles 1 and 2 each get a newly generated id.
     */
    void resetSessionId(String sessionId) {
        if (CollectionUtil.isEmpty(sxmVehicles)) return;

        int size = sxmVehicles.size();
        sxmVehicles.get(0).setCvSessionId(sessionId);
        for (int i = 1; i < size; i++) {
            final SXMConnectedVehicle vehicle = sxmVehicles.get(i);
            vehicle.setCvSessionId(Utils.generateConversationId());
        }
    }

    /**
     * Uses a substring test, so any country code containing "US" gives MILES; for example "CA"
     * gives KILOMETERS, and a null or empty code gives MILES.
     */
    private void setUnitOfMeasureByCountry() {
        String country = getCountryCode();
        if (!TextUtils.isEmpty(country)) {
            if (country.contains("US")) {
                setUnitsOfMeasure(UnitType.MILES);
            } else {
                setUnitsOfMeasure(UnitType.KILOMETERS);
            }
        } else {
            setUnitsOfMeasure(UnitType.MILES);
        }
    }

    public PrimarySubscriber getPrimarySubscriber() {
        return primarySubscriber;
    }

    public void setPrimarySubscriber(PrimarySubscriber primarySubscriber) {
        this.primarySubscriber = primarySubscriber;
        notifyPrimarySubscriberChanged();
    }

    public String getValetState() {
        return valetState;
    }

    public void setValetState(String valetState) {
        this.valetState = valetState;
        notifyValetStateChanged();
    }

    /**
     * Example: prefix "P" and id "123" give "P123"; with a null or empty prefix only "123" is
     * returned.
     */
    public String getAccountId() {
        if (TextUtils.isEmpty(accountIdPrefix)) return accountId;
        else return accountIdPrefix + accountId;
    }

    public String getAccountIdPrefix() {
        return accountIdPrefix;
    }

    public String getAccountWithoutPrefix() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
        notifyAccountIdChanged();
    }

    /**
     * Unlike setAccountId, no notification is sent.
     */
    public void setAccountIdPrefix(String accountIdPrefix) {
        this.accountIdPrefix = accountIdPrefix;
    }

    public List<SXMConnectedVehicle> getSxmVehicles() {
        return sxmVehicles;
    }

    /**
     * Returns without changes if the vehicle list or the session id is empty. It needs non-null
     * lists, which initVehicleList creates, and appends to whatever they already hold.
     */
    public void setSxmVehicles(List<Vehicle> vehicles, String sessionId) {
        if (CollectionUtil.isEmpty(vehicles) || TextUtils.isEmpty(sessionId)) return;

        final int length = vehicles.size();
        for (int i = 0; i < length; i++) {
            final Vehicle vehicle = vehicles.get(i);

            // The first vehicle keeps the given session id, the others get a new one
            if (i != 0) sessionId = Utils.generateConversationId();

            SXMConnectedVehicle sxmConnectedVehicle = SXMConnectedVehicle.getSxmConnectedVehicle(vehicle, sessionId);
            this.sxmVehicles.add(sxmConnectedVehicle);
            this.vinList.add(vehicle.getVin());
            // Sent once per added vehicle, not once for the whole list.
            notifyVinListChanged();
            if (sxmConnectedVehicle.getStatus().equals("ACTIVE") || sxmConnectedVehicle.getStatus().equals("SVL_IN_PROGRESS")) {
                this.activeVehicleVinList.add(sxmConnectedVehicle.getVin());
                notifyActiveVehicleVinListChanged();
            }
        }

        // The first vehicle always becomes current, which also recomputes the units through
        // setCurrentVehicle.
        setCurrentVehicle(this.sxmVehicles.get(0));
        notifySxmVehicleChanged();
    }

    /**
     * This method sets sxm connected vehicle list
     * in this class
     *
     * @param sxmVehicles
     */
    public void setSxmVehicles(List<SXMConnectedVehicle> sxmVehicles) {
        // Replaces the list reference only; VIN lists, the current vehicle and observers are left
        // unchanged.
        this.sxmVehicles = sxmVehicles;
    }

    public List<String> getVinList() {
        return vinList;
    }

    public void setVinList(List<String> vinList) {
        this.vinList = vinList;
    }

    public List<String> getActiveVehicleVinList() {
        return activeVehicleVinList;
    }

    public void setActiveVehicleVinList(List<String> activeVehicleVinList) {
        this.activeVehicleVinList = activeVehicleVinList;
    }

    public SXMConnectedVehicle getCurrentVehicle() {
        return currentVehicle;
    }

    /**
     * Units come from the stored country code, not from this vehicle; observers get the unit type
     * change before the current vehicle change.
     */
    public void setCurrentVehicle(SXMConnectedVehicle currentVehicle) {
        this.currentVehicle = currentVehicle;
        setUnitOfMeasureByCountry();
        notifyCurrentVehicleChanged();
    }

    public UnitType getUnitsOfMeasure() {
        return unitsOfMeasure;
    }

    public void setUnitsOfMeasure(UnitType unitsOfMeasure) {
        this.unitsOfMeasure = unitsOfMeasure;
        notifyUnitTypeChanged();
    }

    public String getSecurityPin() {
        return securityPin;
    }

    /**
     * @param securityPinCode
     * @description sets the pin code and makes sure that the application holds the code only for CACHE_TIME milliseconds.
     * After that the pin code will be marked null
     */
    public void setSecurityPin(String securityPinCode) {
        // Cancels any earlier pending clear, so an older timer cannot wipe this new PIN early.
        if (pinHandler != null && pinRunnable != null) pinHandler.removeCallbacks(pinRunnable);
        this.securityPin = securityPinCode;
        // A Handler built with no arguments binds to the calling thread's Looper, so this must run
        // on a thread that has one, and the clear runs on that thread.
        pinHandler = new Handler();
        pinRunnable = new Runnable() {
            @Override
            public void run() {
                clearPinCache();
            }
        };
        pinHandler.postDelayed(pinRunnable, CACHE_TIME);
    }

    /**
     * Also cancels the pending clear; with nothing scheduled it only sets the PIN to null.
     */
    public void clearPinCache() {
        this.securityPin = null;
        if (pinHandler != null && pinRunnable != null) {
            pinHandler.removeCallbacks(pinRunnable);
            pinRunnable = null;
            pinHandler = null;
        }
    }

    public boolean isPinConfigured() {
        return isPinConfigured;
    }

    public void setPinConfigured(boolean pinConfigured) {
        isPinConfigured = pinConfigured;
        notifyPinConfigurationStateChanged();
    }

    public List<SecurityQuestion> getSecurityQuestions() {
        return securityQuestions;
    }

    public void setSecurityQuestions(List<SecurityQuestion> securityQuestions) {
        this.securityQuestions = securityQuestions;
        notifySecurityQuestionsChanged();
    }

    /**
     * Resetting the derived numbers to null after the swap makes the next get rebuild them from
     * the new map; that reset also sends an assistance numbers notification.
     */
    public void setDriverAssistanceData(Map<String, List<NumberDetail>> response) {
        driverAssistanceResponseList = response;
        notifyDriverAssistanceResponseListChanged();
        setCurrentAssistNumbersList(null);
    }

    public Map<String, List<NumberDetail>> getDriverAssistanceData() {
        return driverAssistanceResponseList;
    }

    /**
     * Needs brand, countryCode and environmentSuffix to be non-null before the first build.
     * Example: brand "B", country "CA" and suffix "S" give the key "B_caS". The result is cached
     * until it is reset to null.
     */
    public Map<String, String> getCurrentAssistNumbersList() {
        List<NumberDetail> numberDetails;

        if (driverAssistanceResponseList.isEmpty()) {
            return cashedLiveAssistanceNumbers;
        }

        if (currentAssistNumbersList == null) {
            String key = brand.concat("_")
                    .concat(countryCode.toLowerCase())
                    .concat(environmentSuffix);

            numberDetails = driverAssistanceResponseList.get(key);

            // Maps each service to its number; Collectors.toMap throws IllegalStateException if
            // two details share a service.
            currentAssistNumbersList = new ArrayList<>(numberDetails).stream()
                    .collect(Collectors.toMap(NumberDetail::getService, NumberDetail::getNumber));
            notifyAssistNumbersChanged();
        }

        return currentAssistNumbersList;
    }

    public void setCurrentAssistNumbersList(Map<String, String> currentAssistNumbersList) {
        this.currentAssistNumbersList = currentAssistNumbersList;
        notifyAssistNumbersChanged();
    }

    /**
     * @description call this method to release all objects created in this Singleton and bring it to a state that was just after creating a new instance
     */
    public void release() {
        // Acts on the static singleton, whichever object it is called on. Lists are cleared before
        // being dropped, so callers still holding them see them empty. Observers stay registered.
        instance.clearPinCache();
        instance.accountId = null;
        instance.accountIdPrefix = null;
        if (instance.sxmVehicles != null) instance.sxmVehicles.clear();
        instance.sxmVehicles = null;
        if (instance.vinList != null) instance.vinList.clear();
        instance.vinList = null;
        instance.currentVehicle = null;
        instance.unitsOfMeasure = null;
        instance.valetState = null;
        instance.isPinConfigured = false;
        instance.primarySubscriber = null;
        instance.securityQuestions = null;
        if (instance.activeVehicleVinList != null) instance.activeVehicleVinList.clear();
        instance.activeVehicleVinList = null;
        // Set to an empty map rather than null, so getCurrentAssistNumbersList falls back to the
        // cached numbers.
        instance.driverAssistanceResponseList = new HashMap<>();
        instance.currentAssistNumbersList = null;
        instance.brand = null;
        instance.isInitialized = false;
        notifyClear();
    }

    /**
     * Register method that is used to register observer
     *
     * @param obj
     */
    @Override
    public void register(Observer obj) {
        // Null is ignored, and an observer already in the list by equals is not added twice.
        if (obj == null) return;

        synchronized (MUTEX) {
            if (!observers.contains(obj)) {
                observers.add(obj);
            }
        }
    }


    /**
     * Unregister method that is used to unregister observer
     *
     * @param obj
     */
    @Override
    public void unregister(Observer obj) {
        // Removing an observer that is not registered leaves the list unchanged.
        synchronized (MUTEX) {
            observers.remove(obj);
        }
    }

    /**
     * Notify observers method used to notify all the observers
     */
    @Override
    public void notifyObservers() {
        List<Observer> observersLocal;
        synchronized (MUTEX) {
            // Copying the list lets an observer register or unregister during its callback without
            // disturbing this loop.
            observersLocal = new ArrayList<>(observers);
        }
        for (Observer obj : observersLocal) {
            obj.update();
        }
    }

    /**
     * Shared by the per-field notify methods, which iterate the copy outside the lock.
     */
    private List<Observer> observersSnapshot() {
        synchronized (MUTEX) {
            return new ArrayList<>(observers);
        }
    }

    /**
     * Function to notify account id change
     */
    @Override
    public void notifyAccountIdChanged() {
        for (Observer obj : observersSnapshot()) {
            obj.updateAccountId();
        }
    }

    /**
     * Function to notify account prefix change
     */
    @Override
    public void notifyAccountIdPrefixChanged() {
        for (Observer obj : observersSnapshot()) {
            obj.updateAccountIdPrefix();
        }
    }

    /**
     * Function to notify SXM vehicle change
     */
    @Override
    public void notifySxmVehicleChanged() {
        for (Observer obj : observersSnapshot()) {
            obj.updateSxmVehicle();
        }
    }

    /**
     * Function to notify VIN list change
     */
    @Override
    public void notifyVinListChanged() {
        for (Observer obj : observersSnapshot()) {
            obj.updateVinList();
        }
    }

    /**
     * Function to notify active vehicle VIN list change
     */
    @Override
    public void notifyActiveVehicleVinListChanged() {
        for (Observer obj : observersSnapshot()) {
            obj.updateActiveVehicleVinList();
        }
    }

    /**
     * Function to notify current vehicle change
     */
    @Override
    public void notifyCurrentVehicleChanged() {
        for (Observer obj : observersSnapshot()) {
            obj.updateCurrentVehicle();
        }
    }

    /**
     * Function to notify unit type change
     */
    @Override
    public void notifyUnitTypeChanged() {
        for (Observer obj : observersSnapshot()) {
            obj.updateUnitType();
        }
    }

    /**
     * Function to notify valet state change
     */
    @Override
    public void notifyValetStateChanged() {
        for (Observer obj : observersSnapshot()) {
            obj.updateValetState();
        }
    }

    /**
     * Function to notify pin configuration state change
     */
    @Override
    public void notifyPinConfigurationStateChanged() {
        for (Observer obj : observersSnapshot()) {
            obj.updatePinConfigurationState();
        }
    }

    /**
     * Function to notify primary subscriber change
     */
    @Override
    public void notifyPrimarySubscriberChanged() {
        for (Observer obj : observersSnapshot()) {
            obj.updatePrimarySubscriber();
        }
    }

    /**
     * Function to notify security questions change
     */
    @Override
    public void notifySecurityQuestionsChanged() {
        for (Observer obj : observersSnapshot()) {
            obj.updateSecurityQuestions();
        }
    }

    /**
     * Function to notify assistance numbers changed
     */
    @Override
    public void notifyAssistNumbersChanged() {
        for (Observer obj : observersSnapshot()) {
            obj.updateAssistNumbers();
        }
    }

    /**
     * Function to notify assistance response changed
     */
    @Override
    public void notifyDriverAssistanceResponseListChanged() {
        for (Observer obj : observersSnapshot()) {
            obj.updateDriverAssistanceResponseList();
        }
    }

    /**
     * Function to notify all observers to clear
     */
    @Override
    public void notifyClear() {
        List<Observer> observersLocal;
        synchronized (MUTEX) {
            observersLocal = new ArrayList<>(observers);
        }
        for (Observer obj : observersLocal) {
            obj.clear();
        }
    }

    /**
     * Update method used to get updates to current state of Subject in the implemented class
     *
     * @return this account
     */
    @Override
    public SXMAccount getUpdate(Observer obj) {
        // Ignores the observer and returns this same object.
        return this;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Sends no notification, unlike most other setters.
     */
    public void setInitialized(boolean initialized) {
        isInitialized = initialized;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setEnvironmentSuffix(String environmentSuffix) {
        this.environmentSuffix = environmentSuffix;
    }

    /**
     * Used only as the fallback when the assistance response map is empty.
     */
    public void setCashedLiveAssistanceNumbers(Map<String, String> cashedLiveAssistanceNumbers) {
        this.cashedLiveAssistanceNumbers = cashedLiveAssistanceNumbers;
    }

    public void setVehicleStatusString(VehicleStatusString vehicleStatusString) {
        this.vehicleStatusString = vehicleStatusString;
    }

    public VehicleStatusString getVehicleStatusString() {
        return vehicleStatusString;
    }

    public boolean isEnableLoginWithFingerPrint() {
        return enableLoginWithFingerPrint;
    }

    public void setEnableLoginWithFingerPrint(boolean enableLoginWithFingerPrint) {
        this.enableLoginWithFingerPrint = enableLoginWithFingerPrint;
    }
}
