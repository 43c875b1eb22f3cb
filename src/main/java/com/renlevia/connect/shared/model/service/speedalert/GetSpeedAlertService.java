package com.renlevia.connect.shared.model.service.speedalert;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface GetSpeedAlertService {

    /**
     * Loads every speed alert for the current vehicle. Success delivers them as a list, and both
     * outcomes carry the conversation id.
     */
    void getSpeedAlerts(String conversationId, GetSpeedAlertsCallback speedAlertCallback);

    interface GetSpeedAlertsCallback {
        void onGetSpeedAlertsSuccess(List<SpeedAlertResponse> speedAlertResponses, String conversationId);

        void onGetSpeedAlertFailure(SXMTelematicsError error, String conversationId);
    }
}
