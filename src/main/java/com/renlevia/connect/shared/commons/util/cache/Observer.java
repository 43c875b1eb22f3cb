package com.renlevia.connect.shared.commons.util.cache;

/**
 * Each updateX method answers the matching notifyXChanged on Subject. Implementations pull the
 * data themselves through the subject's getUpdate.
 */
public interface Observer
{

    /***
     * This method gets called when the subject updates its internal data.
     * It is recommended to call the subject getUpdate(this) to return the latest
     * information from the subject.
     */
    void update();
    /**
     * Must be called before any update method, because implementations read from this subject.
     */
    void setSubject(Subject sub);

    /**
     * Called for the subject's notifyClear.
     */
    void clear();

    /**
     * This method gets called when AccountId in subject data is updated
     */
    void updateAccountId();


    /**
     * This method gets called when AccountId Prefix in subject data is updated
     */
    void updateAccountIdPrefix();

    /**
     * This method gets called when SXM Account Vehicle List in subject data is updated
     */
    void updateSxmVehicle();

    /**
     * This method gets called when VIN List in subject data is updated
     */
    void updateVinList();

    /**
     * This method gets called when Active Vehicle VIN List in subject data is updated
     */
    void updateActiveVehicleVinList();

    /**
     * This method gets called when Current Vehicle in subject data is updated
     */
    void updateCurrentVehicle();

    /**
     * This method gets called when UnitType in subject data is updated
     */
    void updateUnitType();

    /**
     * This method gets called when valet State in subject data is updated
     */
    void updateValetState();

    /**
     * This method gets called when account pin configuration state in subject data is updated
     */
    void updatePinConfigurationState();

    /**
     * This method gets called when primary subscriber in subject data is updated
     */
    void updatePrimarySubscriber();

    /**
     * This method gets called when security questions list in subject data is updated
     */
    void updateSecurityQuestions();

    /**
     * This method gets called when assist numbers in subject data is updated
     */
    void updateAssistNumbers();

    /**
     * This method gets called when driver assistance response list in subject data is updated
     */
    void updateDriverAssistanceResponseList();
}
