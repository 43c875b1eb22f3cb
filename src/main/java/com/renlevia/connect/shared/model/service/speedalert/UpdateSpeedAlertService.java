/*
 * Declares an asynchronous change to an existing speed alert, whose outcome comes back through the
 * nested callback instead of a return value.
 */
package com.renlevia.connect.shared.model.service.speedalert;

import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface UpdateSpeedAlertService {

    /**
     * Changes the speed alert on a vehicle. Unlike activation, this call also takes a
     * serviceRequestId.
     */
    void updateSpeedAlerts( String conversationId,SpeedAlert speedAlert, String serviceRequestId,
                            UpdateSpeedAlertsCallback updateSpeedAlertsCallback);

    /**
     * Success carries the RemoteServiceResponse and failure an SXMTelematicsError; each also hands
     * back the conversation id given to updateSpeedAlerts.
     */
    interface UpdateSpeedAlertsCallback {
        void onUpdateSpeedAlertsSuccess(RemoteServiceResponse remoteServiceResponse,String conversationId);

        void onUpdateSpeedAlertFailure(SXMTelematicsError error,String conversationId);

    }
}
