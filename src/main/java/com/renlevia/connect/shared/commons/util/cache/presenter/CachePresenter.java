/*
 * Contract for writing a SubjectData object into a cache piece by piece: each save method stores
 * one part of the passed object, and clearData wipes all of it.
 */
package com.renlevia.connect.shared.commons.util.cache.presenter;

import com.renlevia.connect.shared.commons.util.cache.SubjectData;

public interface CachePresenter<T extends SubjectData> {

    void saveData(T data);
    void saveAccountId(T data);
    void saveSxmVehicle(T data);
    void saveVinList(T data);
    void saveActiveVehicleVinList(T data);
    void saveCurrentVehicle(T data);
    void saveUnitType(T data);
    void saveValetState(T data);
    void savePinConfigState(T data);
    void savePrimarySubscriber(T data);
    void saveSecurityQuestions(T data);
    /**
     * Takes no argument because it removes every stored part at once.
     */
    void clearData();
    void saveAssistNumbers(T data);
    void saveDriverAssistanceResponseList(T data);
    void saveAccountIdPrefix(T data);
}
