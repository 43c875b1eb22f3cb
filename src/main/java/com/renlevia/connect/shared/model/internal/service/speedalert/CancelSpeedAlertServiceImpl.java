/*
 * Cancels a speed alert on the current vehicle, identified by its service request id, and reports
 * the response or the error to the caller's callback. cancelSpeedAlert stores its arguments in
 * fields and calls the inherited request. execute sends them together with the account id and vin
 * from the account singleton. handleResponse and handleError forward the outcome, and
 * getServiceRequestId exposes the stored id to the base class.
 */
package com.renlevia.connect.shared.model.internal.service.speedalert;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.internal.rest.speedalert.CancelSpeedAlertAPI;
import com.renlevia.connect.shared.model.service.speedalert.CancelSpeedAlertService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Service which deletes the speed alert for a vehicle with the given account id, vehicle vin, and speedAlertId
 */
public class CancelSpeedAlertServiceImpl extends SXMTelematicsService<RemoteServiceResponse> implements CancelSpeedAlertService {
    /**
     * This is the id of the alert request to cancel. It is sent as the last data argument of the
     * REST call and is also returned by getServiceRequestId.
     */
    private String mServiceRequestId;
    /**
     * This value is passed through unchanged as the second argument of the REST call, right after
     * the conversation id.
     */
    private String httpMethods;
    private String conversationId;
    /**
     * The pin is sent with the cancel request as the third argument.
     */
    private Pin pin;
    private String vin;
    private String accountId;

    private CancelSpeedAlertCallback cancelSpeedAlertCallback;

    @Override
    public void cancelSpeedAlert(String serviceRequestId, String httpMethods, String conversationId, Pin pin, CancelSpeedAlertCallback cancelSpeedAlertCallback) {
        this.mServiceRequestId = serviceRequestId;
        this.httpMethods = httpMethods;
        this.conversationId = conversationId;
        this.pin = pin;
        this.cancelSpeedAlertCallback = cancelSpeedAlertCallback;
        // All the state that execute reads is stored before this call, and the callback is stored
        // too, so a failure raised inside execute can reach it.
        request(conversationId);
    }

    @Override
    protected void handleResponse(RemoteServiceResponse responseEntity, Response retrofitResponse, String conversationId) {
        cancelSpeedAlertCallback.onCancelSpeedAlertSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        cancelSpeedAlertCallback.onCancelSpeedAlertFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<RemoteServiceResponse> callback) {
        try {
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(CancelSpeedAlertAPI.class)
                    .cancelSpeedAlert(
                            conversationId, httpMethods, pin,
                            SXMAccount.getInstance().getAccountId(),
                            SXMAccount.getInstance().getCurrentVehicle().getVin(),
                            mServiceRequestId,
                            callback);
        } catch (IOException e) {
            // The exception is printed and reported to the callback as error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    /**
     * Returns the id stored by cancelSpeedAlert, or null if cancelSpeedAlert has not been called
     * yet.
     */
    @Override
    protected String getServiceRequestId() {
        return mServiceRequestId;
    }
}
