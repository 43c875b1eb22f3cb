package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.model.entities.response.BreachActivityResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface BreachActivityService {
    /**
     * The item type, dates and alert type are passed as strings, and both callbacks get the
     * conversation id so replies can be matched to calls.
     */
    void getBreachActivityData(String conversationId, String parentalItemType, String startDateTime, String endDateTime, String geofenceAlertType, BreachActivityDataCallback callback);

    interface BreachActivityDataCallback {
        void onGetBreachActivitySuccess(BreachActivityResponse breachActivityResponse, String conversationId);
        void onGetBreachActivityFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }
}
