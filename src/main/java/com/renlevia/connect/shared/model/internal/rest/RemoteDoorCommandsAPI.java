/*
 * Declares a Retrofit POST that sends a RemoteCommand to the remote-door resource of one vehicle
 * in an account, with a conversation-id header.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RemoteDoorCommandsAPI {
    /**
     * The method returns nothing; the reply arrives asynchronously on the Callback as a
     * RemoteServiceResponse.
     */
    @POST("/remote/accounts/{accountId}/vehicles/{vin}/remote-door")
    void executeDoorCommand( @Header("CV-ConversationId") String conversationId,
                             @Body RemoteCommand remoteCommand,
                             @Path("accountId") String accountId,
                             @Path("vin") String vin,
                             Callback<RemoteServiceResponse> response );
}
