/*
 * Declares a Retrofit PUT that sends a PinConfigRequest to the primary-subscriber authorization
 * resource of an account, with a conversation-id header.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.pinconfiguration.PinConfigRequest;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface PinConfigAPI {
    /**
     * This call is keyed by account only, with no VIN in the path, and the outcome arrives as a
     * RemoteServiceResponse.
     */
    @PUT("/subscription/accounts/{accountId}/primarySubscriber/authorization")
     void configurePIN( @Header("CV-ConversationId") String conversationId,
                        @Body PinConfigRequest pinConfigRequest,
                        @Path("accountId") String accountId,
                        Callback<RemoteServiceResponse> response );
}
