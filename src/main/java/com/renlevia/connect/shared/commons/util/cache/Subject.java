package com.renlevia.connect.shared.commons.util.cache;

/**
 * T is bounded by SubjectData, so getUpdate returns typed data. notifyObservers leads to update()
 * on each observer, each notifyXChanged leads to that observer's matching updateX, and notifyClear
 * leads to clear().
 */
public interface Subject<T extends SubjectData>
{

    /**
     * This method will unregister the observer
     *
     * @param o observer to unregister
     */
    void unregister(Observer o);

    /**
     * This method will register the observer
     *
     * @param o observer to register
     */
    void register(Observer o);

    /***
     * This method returns the latest subject data
     * for the given observer
     *
     * @param u observer asking for the update
     * @return latest subject data
     */
    T getUpdate(Observer u);

    /**
     * This method will notify all the observers
     */
    void notifyObservers();
    /**
     * This method will notify all the observers for AccountId Update
     */
    void notifyAccountIdChanged();

    /**
     * This method will notify all the observers for AccountId Prefix Update
     */
    void notifyAccountIdPrefixChanged();

    /**
     * This method will notify all the observers for SXM Account Vehicle List Update
     */
    void notifySxmVehicleChanged();

    /**
     * This method will notify all the observers for VIN list
     */
    void notifyVinListChanged();

    /**
     * This method will notify all the observers for Active Vehicle Vin List
     */
    void notifyActiveVehicleVinListChanged();

    /**
     * This method will notify all the observers for Current Vehicle
     */
    void notifyCurrentVehicleChanged();

    /**
     * This method will notify all the observers for Unit Type
     */
    void notifyUnitTypeChanged();

    /**
     * This method will notify all the observers for Valet State
     */
    void notifyValetStateChanged();

    /**
     * This method will notify all the observers for account pin configuration
     */
    void notifyPinConfigurationStateChanged();

    /**
     * This method will notify all the observers for primary subscriber
     */
    void notifyPrimarySubscriberChanged();

    /**
     * This method will notify all the observers for account security questions
     */
    void notifySecurityQuestionsChanged();

    /**
     * This method will notify all the observers for assist numbers
     */
    void notifyAssistNumbersChanged();

    /**
     * This method will notify all the observers for driver assistance response list
     */
    void notifyDriverAssistanceResponseListChanged();

    /**
     * Notify all the observers to clear their data
     */
    void notifyClear();
}
