/*
 * Sends a PIN configuration request for the current account and passes the remote service response
 * to a callback. configurePIN saves the conversation id, request body and callback, then calls the
 * inherited request. execute passes them, with the account id, to the PIN configuration API
 * through the session's REST adapter. handleResponse and handleError forward the outcome with the
 * conversation id, and no VIN is sent.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.pinconfiguration.PinConfigRequest;
import com.renlevia.connect.shared.model.internal.rest.PinConfigAPI;
import com.renlevia.connect.shared.model.service.PinConfigService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class PinConfigServiceImpl extends SXMTelematicsService<RemoteServiceResponse> implements PinConfigService {
    private String conversationId;
    private PinConfigRequest pinConfigRequest;
    /**
     * Both handlers use this without a null check, so a callback must be supplied.
     */
    private PinConfigCallback pinConfigCallback;

    @Override
    protected void handleResponse(RemoteServiceResponse commandResponse, Response response, String conversationId) {
        this.pinConfigCallback.onPinConfigurationSuccess(commandResponse, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError error, String conversationId) {
        this.pinConfigCallback.onPinConfigurationFailure(error, conversationId);
    }

    @Override
    protected void execute(Callback<RemoteServiceResponse> callback) {
        try {
            // Only the account id is taken from the account singleton here. The conversation id is
            // passed as an API argument and is also the value given to request.
            SXMSessionManager.getSessionManager().getRestAdapter().create(PinConfigAPI.class).configurePIN(this.conversationId, this.pinConfigRequest, SXMAccount.getInstance().getAccountId(), callback);
        } catch (IOException e) {
            // An IOException is printed and reported to the PIN configuration callback as error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    @Override
    public void configurePIN(String conversationId, PinConfigRequest pinConfigRequest, PinConfigService.PinConfigCallback pinConfigCallback) {
        this.conversationId = conversationId;
        this.pinConfigRequest = pinConfigRequest;
        this.pinConfigCallback = pinConfigCallback;
        // Fields are set before request so that execute sends this call's request body.
        request(this.conversationId);
    }
}
