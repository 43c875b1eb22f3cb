/*
 * Sends a request to cancel valet monitoring for the account's current vehicle and reports the
 * result to a caller-supplied callback. cancelValetMonitoring saves its arguments in fields and
 * then calls request with the conversation id. execute later reads those fields to build the call,
 * so they must be set before it runs. The fields hold one request at a time, so a second call
 * replaces the first call's values. Success and failure both go to the saved callback with the
 * conversation id.
 */
package com.renlevia.connect.shared.model.internal.service.valetalert;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.internal.rest.valetalert.CancelValetAPI;
import com.renlevia.connect.shared.model.service.valetalert.CancelValetService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Implementation for Cancel Valet
 */

public class CancelValetServiceImpl extends SXMTelematicsService<RemoteServiceResponse> implements CancelValetService {
    private static final String TAG = CancelValetServiceImpl.class.getSimpleName();
    private CancelValetService.CancelValetCallback cancelValetCallback;
    private String vin;
    private String accountId;
    private String conversationId;
    private String httpMethod;
    private Pin pin;
    private String serviceRequestId;


    @Override
    public void cancelValetMonitoring(String serviceRequestId, String conversationId,
                                      String httpMethod, Pin pin, CancelValetService.CancelValetCallback cancelValetCallback) {
        // These are kept in fields because execute receives only the Retrofit callback and has to
        // read the request values from here.
        this.serviceRequestId = serviceRequestId;
        this.conversationId = conversationId;
        this.httpMethod = httpMethod;
        this.pin = pin;
        this.cancelValetCallback = cancelValetCallback;
        request(conversationId);
    }

    @Override
    protected void handleResponse(RemoteServiceResponse responseEntity, Response retrofitResponse, String conversationId) {
        // The parsed response is passed on as it is; retrofitResponse is not used.
        cancelValetCallback.onCancelValetSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        cancelValetCallback.onCancelValetFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<RemoteServiceResponse> callback) {
        // The account id and VIN are read from SXMAccount when the call is made, so they follow
        // the current vehicle at that moment, not at the time cancelValetMonitoring was called.
        try {
            // Perform the async rest call
            SXMSessionManager.getSessionManager().getRestAdapter().create(CancelValetAPI.class).cancelValetMonitoring(conversationId, httpMethod, pin, SXMAccount.getInstance().getAccountId(), SXMAccount.getInstance().getCurrentVehicle().getVin(), serviceRequestId, callback);
        } catch (IOException e) {
            Print.printStackTrace(e);
            // This passes the saved conversation id, so the caller can match this failure to its
            // request like any other failure.
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    @Override
    protected String getServiceRequestId() {
        // Returns the id saved by cancelValetMonitoring, or null if that method has not been
        // called yet.
        return serviceRequestId;
    }
}
