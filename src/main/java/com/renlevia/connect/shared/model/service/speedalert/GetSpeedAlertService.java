package com.renlevia.connect.shared.model.service.speedalert;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface GetSpeedAlertService {

    /**
     * Loads every speed alert for one device. Success delivers them as a list, and both outcomes
     * carry deviceId.
     */
    void getSpeedAlerts(String deviceId, GetSpeedAlertsCallback speedAlertCallback);

    interface GetSpeedAlertsCallback {
        void onGetSpeedAlertsSuccess(List<SpeedAlertResponse> speedAlertResponses, String deviceId);

        void onGetSpeedAlertFailure(SXMTelematicsError error, String deviceId);
    }
}
