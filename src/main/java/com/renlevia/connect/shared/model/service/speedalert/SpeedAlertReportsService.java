package com.renlevia.connect.shared.model.service.speedalert;

import com.renlevia.connect.shared.model.entities.response.speedalert.SpeedAlertReportsResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface SpeedAlertReportsService {

    /**
     * Requests speed alert reports from fromDate onward for one device and user. fromDate is a
     * plain string, so its format is set by the implementation.
     */
    void getSpeedAlertReports(String fromDate,
                              String deviceId, String userId, String ServiceIdentifier,
                              String customerId, SpeedAlertReportsCallback speedAlertReportsCallback);

    interface SpeedAlertReportsCallback {
        void onSpeedAlertReportsSuccess(SpeedAlertReportsResponse speedAlertReportsResponse, String
                statusCode);

        void onSpeedAlertReportsFailure(SXMTelematicsError error, String tag);
    }
}
