/*
 * Declares a Retrofit POST that sends a RemoteCommand to the remote-engine resource of one vehicle
 * in an account, with a conversation-id header, and returns a RemoteServiceResponse.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RemoteEngineCommandsAPI {
    /**
     * The engine status and cancel calls in this package use this same path with a service request
     * id appended.
     */
    @POST("/remote/accounts/{accountId}/vehicles/{vin}/remote-engine")
    void executeRemoteEngineCommand( @Header("CV-ConversationId") String conversationId,
                                               @Body RemoteCommand remoteCommand,
                                               @Path("accountId") String accountId,
                                               @Path("vin") String vin,
                                               Callback<RemoteServiceResponse> response );
}
