package com.renlevia.connect.shared.model.service.speedalert;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface SpeedAlertStatusService {

    /**
     * Reads the current speed alert for a vehicle by vin and serviceId. Both callbacks also pass
     * back a vin string.
     */
    void getSpeedAlertStatus(String userId, String vin, String serviceId,
                             SpeedAlertStatusCallback speedAlertStatusCallback);

    interface SpeedAlertStatusCallback {
        void onSpeedAlertStatusSuccess(SpeedAlertResponse speedAlertResponse, String vin);

        void onSpeedAlertStatusFailure(SXMTelematicsError error, String vin);
    }
}
