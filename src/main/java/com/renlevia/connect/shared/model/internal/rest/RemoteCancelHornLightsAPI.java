/*
 * Declares a Retrofit call aimed at one horn-and-lights service request by its id, sending a
 * RemoteCommand body for a vehicle in an account and reporting a RemoteServiceResponse.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RemoteCancelHornLightsAPI {
    /**
     * Sent as a POST to the same path shape that the status call reads with GET. The
     * X-Http-Method-Override header value supplied by the caller lets a server that honours it
     * treat this request as another method.
     */
    @POST("/remote/accounts/{accountId}/vehicles/{vin}/remote-horn-and-lights/{serviceRequestId}")
    void cancelScheduledFlashLightsRequest( @Header("CV-ConversationId") String conversationId,
                                                         @Header("X-Http-Method-Override") String xHttpMethodOverride,
                                                         @Body RemoteCommand remoteCommand,
                                                         @Path("accountId") String accountId,
                                                         @Path("vin") String vin,
                                                         @Path("serviceRequestId") String serviceRequestId,
                                                         Callback<RemoteServiceResponse> response );
}
