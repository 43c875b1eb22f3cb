/*
 * Cancels a pending remote engine start, identified by a service request id, and reports the
 * outcome to a callback. cancelRemoteStartRequest stores the request id, conversation id, cancel
 * command body and callback, then calls the inherited request. execute sends them, with the
 * account id and VIN, to the cancel API through the session's REST adapter. handleResponse and
 * handleError forward the result together with the conversation id.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.CancelCommand;
import com.renlevia.connect.shared.model.internal.rest.RemoteCancelEngineCommandsAPI;
import com.renlevia.connect.shared.model.service.RemoteCancelEngineCommandsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class RemoteCancelEngineCommandsServiceImpl extends SXMTelematicsService<RemoteServiceResponse> implements RemoteCancelEngineCommandsService {

    private String conversationId;
    private String serviceRequestId;
    private CancelCommand cancelRemoteCommand;
    private CancelRemoteStartCallback cancelRemoteStartCallback;

    @Override
    public void cancelRemoteStartRequest(String serviceRequestId, String conversationId, CancelCommand cancelRemoteStart, CancelRemoteStartCallback cancelRemoteStartCallback) {
        this.serviceRequestId = serviceRequestId;
        this.conversationId = conversationId;
        this.cancelRemoteCommand = cancelRemoteStart;
        this.cancelRemoteStartCallback = cancelRemoteStartCallback;
        // All four fields are assigned first so that execute and getServiceRequestId see this
        // call's values.
        request(conversationId);
    }

    @Override
    protected void handleResponse(RemoteServiceResponse remoteServiceResponse, Response response, String conversationId) {
        this.cancelRemoteStartCallback.onCancelRemoteEngineSuccess(remoteServiceResponse, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError error, String conversationId) {
        this.cancelRemoteStartCallback.onCancelRemoteEngineFailure(error, conversationId);
    }

    @Override
    protected void execute(Callback<RemoteServiceResponse> callback) {
        try {
            // The literal "DELETE" is passed as the second API argument, next to the command body.
            // Reading the VIN requires a selected current vehicle, and a NullPointerException
            // there is not caught by the IOException handler.
            SXMSessionManager.getSessionManager().getRestAdapter().create(RemoteCancelEngineCommandsAPI.class).cancelRemoteEngineRequest(this.conversationId, "DELETE", this.cancelRemoteCommand, SXMAccount.getInstance().getAccountId(), SXMAccount.getInstance().getCurrentVehicle().getVin(), this.serviceRequestId, callback);
        } catch (IOException e) {
            // An IOException is printed and reported to the cancel callback as error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    @Override
    protected String getServiceRequestId() {
        return serviceRequestId;
    }
}
