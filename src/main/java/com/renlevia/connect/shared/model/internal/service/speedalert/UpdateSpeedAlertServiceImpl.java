/*
 * Changes an existing speed alert on the current vehicle, identified by its service request id,
 * and reports the response or the error to the caller's callback. updateSpeedAlerts stores the
 * conversation id, the new alert definition, the id and the callback, then calls the inherited
 * request. execute sends them with the account id and vin of the current vehicle. handleResponse
 * and handleError forward the outcome, and getServiceRequestId exposes the id to the base class.
 */
package com.renlevia.connect.shared.model.internal.service.speedalert;

import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.speedalert.UpdateSpeedAlertAPI;
import com.renlevia.connect.shared.model.service.speedalert.UpdateSpeedAlertService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Service which updates a speed alert for a vehicle with the given account id, vehicle vin, and speedAlertId
 */
public class UpdateSpeedAlertServiceImpl extends SXMTelematicsService<RemoteServiceResponse> implements UpdateSpeedAlertService {
    private String conversationId;
    /**
     * This is the replacement alert definition sent as the request body.
     */
    private SpeedAlert speedAlert;

    /**
     * The callback is replaced on each call to updateSpeedAlerts, so a result still pending from
     * an earlier call goes to the newest callback.
     */
    private UpdateSpeedAlertsCallback updateSpeedAlertsCallback;
    /**
     * This id names the alert being changed. It is sent after the vin and is also returned by
     * getServiceRequestId.
     */
    private String serviceRequestId;

    @Override
    public void updateSpeedAlerts(String conversationId, SpeedAlert speedAlert,
                                            String serviceRequestId, UpdateSpeedAlertsCallback updateSpeedAlertsCallback) {
        this.conversationId = conversationId;
        this.speedAlert = speedAlert;
        this.serviceRequestId = serviceRequestId;
        this.updateSpeedAlertsCallback = updateSpeedAlertsCallback;
        // All the state that execute reads is stored before this call.
        request(conversationId);
    }

    @Override
    protected void handleResponse(RemoteServiceResponse responseEntity, Response retrofitResponse, String conversationId) {
        updateSpeedAlertsCallback.onUpdateSpeedAlertsSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        updateSpeedAlertsCallback.onUpdateSpeedAlertFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<RemoteServiceResponse> callback) {
        try {
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(UpdateSpeedAlertAPI.class)
                    .updateSpeedAlert(conversationId, speedAlert,
                            SXMAccount.getInstance().getAccountId(),
                            SXMAccount.getInstance().getCurrentVehicle().getVin(),
                            serviceRequestId,
                            callback);
        } catch (IOException e) {
            // The exception is printed and reported to the callback as error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    /**
     * Returns the id stored by updateSpeedAlerts, or null if updateSpeedAlerts has not been called
     * yet.
     */
    @Override
    protected String getServiceRequestId() {
        return serviceRequestId;
    }
}
