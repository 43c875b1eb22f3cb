package com.renlevia.connect.shared.model.service.valetalert;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface CancelValetService {
    /**
     * Stops valet monitoring on a device, sending the Pin with the request. Both callbacks return
     * a deviceId string.
     */
    void cancelValetMonitoring(String deviceId, String serviceId, String userId, Pin pin, CancelValetCallback
            cancelValetCallback);

    interface CancelValetCallback {
        void onCancelValetSuccess(RemoteServiceResponse cancelValetResponse, String deviceId);

        void onCancelValetFailure(SXMTelematicsError error, String deviceId);
    }
}
