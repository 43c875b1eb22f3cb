package com.renlevia.connect.shared.model.service.speedalert;

import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface UpdateSpeedAlertService {

    /**
     * Changes the speed alert on a vehicle. Unlike activation, this call is keyed by vin and
     * serviceId rather than deviceId.
     */
    void updateSpeedAlerts( String vin,SpeedAlert speedAlert, String serviceId,
                            UpdateSpeedAlertsCallback updateSpeedAlertsCallback);

    interface UpdateSpeedAlertsCallback {
        void onUpdateSpeedAlertsSuccess(RemoteServiceResponse remoteServiceResponse,String vin);

        void onUpdateSpeedAlertFailure(SXMTelematicsError error,String vin);

    }
}
