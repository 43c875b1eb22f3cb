package com.renlevia.connect.shared.model.service.speedalert;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface SpeedAlertStatusService {

    /**
     * Reads the current speed alert for a vehicle by vin and serviceRequestId. Both callbacks also
     * pass back the conversation id.
     */
    void getSpeedAlertStatus(String vin, String serviceRequestId, String conversationId,
                             SpeedAlertStatusCallback speedAlertStatusCallback);

    interface SpeedAlertStatusCallback {
        void onSpeedAlertStatusSuccess(SpeedAlertResponse speedAlertResponse, String conversationId);

        void onSpeedAlertStatusFailure(SXMTelematicsError error, String conversationId);
    }
}
