package com.renlevia.connect.shared.model.service.speedalert;

import com.renlevia.connect.shared.model.entities.response.speedalert.SpeedAlertReportsResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface SpeedAlertReportsService {

    /**
     * Requests speed alert reports from startDateTime to endDateTime for one account and vehicle.
     * The dates are plain strings, so their format is set by the implementation.
     */
    void getSpeedAlertReports(String accountId,
                              String vin, String startDateTime, String endDateTime,
                              String conversationId, SpeedAlertReportsCallback speedAlertReportsCallback);

    interface SpeedAlertReportsCallback {
        void onSpeedAlertReportsSuccess(SpeedAlertReportsResponse speedAlertReportsResponse, String
                conversationId);

        void onSpeedAlertReportsFailure(SXMTelematicsError error, String conversationId);
    }
}
