/*
 * Queries the status of one speed alert request, given by vin and service request id, and passes
 * the returned alert or the error to the caller's callback. getSpeedAlertStatus stores those
 * values with the conversation id and callback, then calls the inherited request. execute adds the
 * account id from the account singleton. handleResponse and handleError forward the outcome, and
 * getServiceRequestId exposes the stored id to the base class.
 */
package com.renlevia.connect.shared.model.internal.service.speedalert;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.speedalert.GetSpeedAlertStatusAPI;
import com.renlevia.connect.shared.model.service.speedalert.SpeedAlertStatusService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Service which get status a speed alert for a vehicle with the given vin and speedAlertId
 *
 */
public class SpeedAlertStatusServiceImpl extends SXMTelematicsService<SpeedAlertResponse> implements SpeedAlertStatusService {

    private String conversationId;
    /**
     * The vin comes from the caller here, not from the current vehicle, so a status can be queried
     * for any vin the caller supplies.
     */
    private String vin;
    private String serviceRequestId;
    private SpeedAlertStatusCallback speedAlertStatusCallback;

    @Override
    public void getSpeedAlertStatus(String vin, String serviceRequestId,
                                    String conversationId, SpeedAlertStatusCallback speedAlertStatusCallback) {
        this.vin = vin;
        this.serviceRequestId = serviceRequestId;
        this.conversationId = conversationId;
        this.speedAlertStatusCallback = speedAlertStatusCallback;
        // The fields must be filled before this call because execute reads the vin and id from
        // them.
        request(conversationId);
    }

    @Override
    protected void handleResponse(SpeedAlertResponse responseEntity, Response retrofitResponse, String conversationId) {
        speedAlertStatusCallback.onSpeedAlertStatusSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        speedAlertStatusCallback.onSpeedAlertStatusFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<SpeedAlertResponse> callback) {
        try {
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(GetSpeedAlertStatusAPI.class)
                    .getSpeedAlertStatus(conversationId, SXMAccount.getInstance().getAccountId(), vin, serviceRequestId, callback);
        } catch (IOException e) {
            // The exception is printed and reported to the callback as error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    /**
     * Returns the id stored by getSpeedAlertStatus, or null if getSpeedAlertStatus has not been
     * called yet.
     */
    @Override
    protected String getServiceRequestId() {
        return serviceRequestId;
    }
}
