package com.renlevia.connect.shared.model.service.valetalert;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface CancelValetService {
    /**
     * Stops valet monitoring on the current vehicle, sending the Pin with the request. Both
     * callbacks return the conversation id.
     */
    void cancelValetMonitoring(String serviceRequestId, String conversationId, String httpMethod, Pin pin, CancelValetCallback
            cancelValetCallback);

    interface CancelValetCallback {
        void onCancelValetSuccess(RemoteServiceResponse cancelValetResponse, String conversationId);

        void onCancelValetFailure(SXMTelematicsError error, String conversationId);
    }
}
