/*
 * Declares a Retrofit call that targets one earlier remote-engine service request by its id,
 * sending a CancelCommand body for a vehicle in an account.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.CancelCommand;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RemoteCancelEngineCommandsAPI {
    /**
     * The request goes out as a POST. The caller-supplied X-Http-Method-Override header lets a
     * server that honours it treat the call as another method on the same URL.
     */
    @POST("/remote/accounts/{accountId}/vehicles/{vin}/remote-engine/{serviceRequestId}")
    void cancelRemoteEngineRequest( @Header("CV-ConversationId") String conversationId,
                                              @Header("X-Http-Method-Override") String xHttpMethodOverride,
                                              @Body CancelCommand cancelCommand,
                                              @Path("accountId") String accountId,
                                              @Path("vin") String vin,
                                              @Path("serviceRequestId") String serviceRequestId,
                                              Callback<RemoteServiceResponse> response );
}
