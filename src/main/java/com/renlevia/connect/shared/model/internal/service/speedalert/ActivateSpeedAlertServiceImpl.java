/*
 * Creates a speed alert for the current vehicle and reports the server's response or the error to
 * the caller's callback. activateSpeedAlert stores the conversation id, the alert and the
 * callback, then calls the inherited request. execute reads them to send the alert, taking the
 * account id and vin from the account singleton at that moment. handleResponse and handleError
 * pass the outcome on with the conversation id.
 */
package com.renlevia.connect.shared.model.internal.service.speedalert;

import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.speedalert.ActivateSpeedAlertAPI;
import com.renlevia.connect.shared.model.service.speedalert.ActivateSpeedAlertService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Service which activates the speed alerts for a vehicle with the given vin that is linked with the given account id
 *
 */
public class ActivateSpeedAlertServiceImpl extends SXMTelematicsService<RemoteServiceResponse> implements ActivateSpeedAlertService {

    private String conversationId;
    /**
     * This is the alert definition sent as the request body.
     */
    private SpeedAlert speedAlert;

    /**
     * The callback is replaced on each call to activateSpeedAlert. If a second call is made before
     * the first result arrives, the first result is reported to the second callback.
     */
    private ActivateSpeedAlertCallback activateSpeedAlertCallback;

    @Override
    public void activateSpeedAlert(String conversationId, SpeedAlert speedAlert, ActivateSpeedAlertCallback activateSpeedAlertCallback) {
        this.conversationId = conversationId;
        this.speedAlert = speedAlert;
        this.activateSpeedAlertCallback = activateSpeedAlertCallback;
        // The fields above must be set first, because execute reads the conversation id and the
        // alert from them.
        request(conversationId);
    }

    @Override
    protected void handleResponse(RemoteServiceResponse responseEntity, Response retrofitResponse, String conversationId) {
        activateSpeedAlertCallback.onActivateSpeedAlertSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        activateSpeedAlertCallback.onActivateSpeedAlertFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<RemoteServiceResponse> callback) {
        try {
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(ActivateSpeedAlertAPI.class)
                    .createSpeedAlert(
                            conversationId, speedAlert, SXMAccount.getInstance().getAccountId(),
                            SXMAccount.getInstance().getCurrentVehicle().getVin(),
                            callback);
        } catch (IOException e) {
            // The stack trace is printed and the callback gets error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }
}
