/*
 * Sends a Vordel register request and reports the response or an error to a listener.
 * sendVordelRegisterRequest keeps the request and listener and takes the conversation id from the
 * request's own id before calling the inherited request. execute sends the request through the
 * session's Vordel adapter.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.VordelRegisterRequest;
import com.renlevia.connect.shared.model.entities.response.notification.VordelRegisterResponse;
import com.renlevia.connect.shared.model.internal.rest.VordelRegisterAPI;
import com.renlevia.connect.shared.model.service.VordelService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class VordelRegisterServiceImpl extends SXMTelematicsService<VordelRegisterResponse>
        implements VordelService {

    private VordelCallback vordelCallback;
    private VordelRegisterRequest vordelRegisterRequest;
    private String conversationId;

    @Override
    public void sendVordelRegisterRequest(VordelRegisterRequest vordelRegisterRequest, VordelCallback vordelCallback) {

        this.vordelRegisterRequest = vordelRegisterRequest;
        this.vordelCallback = vordelCallback;
        // The conversation id is the request's id, so vordelRegisterRequest must be non-null; a
        // null one throws here before anything is sent.
        this.conversationId = vordelRegisterRequest.getRequestId();
        request(conversationId);
    }

    @Override
    protected void handleResponse(VordelRegisterResponse vordelRegisterResponse, Response response, String conversationId) {
        // The conversation id from the base class is not forwarded.
        vordelCallback.onVordelRegisterSuccess(vordelRegisterResponse);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        vordelCallback.onVordelRegisterFailure(sxmTelematicsError);
    }

    @Override
    protected void execute(Callback<VordelRegisterResponse> callback) {
        try {
            VordelRegisterAPI vordelRegisterAPI = SXMSessionManager.getSessionManager().getVordelRestAdapter()
                    .create(VordelRegisterAPI.class);
            // The same request id travels twice, as the conversationId argument and inside the
            // request body.
            vordelRegisterAPI.sendVordelToken(conversationId, vordelRegisterRequest, callback);
        } catch (IOException e) {
            // The request is not sent; the callback gets error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }
}
