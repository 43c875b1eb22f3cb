/*
 * Requests a login access token from a username and password and reports the token or an error to
 * a listener. ownershipTokenRequest builds the request body and saves the listener before calling
 * the inherited request. execute sends that body through the login adapter, and handleResponse or
 * handleError pass the outcome on.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.OwnershipTokenRequest;
import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.internal.rest.VerifyOwnershipTokenApi;
import com.renlevia.connect.shared.model.service.VerifyOwnershipTokenService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class VerifyOwnershipTokenServiceImpl extends SXMTelematicsService<AccessToken> implements
        VerifyOwnershipTokenService {

    /**
     * Built anew by each ownershipTokenRequest call and read by execute, which has no other access
     * to the credentials.
     */
    private OwnershipTokenRequest request;
    // Hold reference to the listener
    private VerifyOwnershipTokenCallback callback;
    private String appId;

    /* (non-Javadoc)
     * @see com.renlevia.connect.shared.model.service.VerifyOwnershipTokenService#ownershipTokenRequest(java.lang.String, java.lang.String, java.lang.String, com.renlevia.connect.shared.model.service.VerifyOwnershipTokenService.VerifyOwnershipTokenCallback)
     */
    @Override
    public void ownershipTokenRequest(String conversationId, String userName, String password,
            VerifyOwnershipTokenCallback callback) {
        // The body is created before request is called so that execute can send it.
        request = new OwnershipTokenRequest(userName, password);
        this.callback = callback;
        request(conversationId);
    }

    /* (non-Javadoc)
     * @see com.renlevia.connect.shared.model.util.SXMTelematicsService#handleResponse(java.lang.Object, retrofit.client.Response, java.lang.String)
     */
    @Override
    protected void handleResponse(AccessToken responseEntity, Response retrofitResponse,
            String conversationId) {
        // Only the AccessToken reaches the listener; the conversation id is dropped.
        callback.onOwnershipTokenSuccess(responseEntity);

    }

    /* (non-Javadoc)
     * @see com.renlevia.connect.shared.model.util.SXMTelematicsService#handleError(com.renlevia.connect.shared.model.util.SXMTelematicsError, java.lang.String)
     */
    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        callback.onOwnershipTokenFailure(sxmTelematicsError);

    }

    /* (non-Javadoc)
     * @see com.renlevia.connect.shared.model.util.SXMTelematicsService#execute(retrofit.Callback)
     */
    @Override
    protected void execute(Callback<AccessToken> callback) {

        try {
            // create the request
            VerifyOwnershipTokenApi ownershipTokenApi = SXMSessionManager.getSessionManager()
                    .getLoginRestAdapter()
                    .create(VerifyOwnershipTokenApi.class);

            // The login adapter is used here, not the general rest adapter used by other services.
            ownershipTokenApi.requestLoginToken(request, callback);

        } catch (IOException e) {
            // If building the adapter fails, no token request goes out; the exception is printed
            // and reported to the callback as error 500.
            Print.printStackTrace(e);
            // handleError ignores the conversation id, so passing null loses nothing.
            handleError(new SXMTelematicsError(500), null);
        }

    }

}
