/*
 * Declares a Retrofit GET that reads the state of one remote-engine service request, identified by
 * account, VIN and request id, and returns a RemoteServiceStatusResponse.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RemoteEngineStatusAPI {
    /**
     * serviceType becomes a query parameter on the URL, while each of the three path values must
     * be non-null.
     */
    @GET("/remote/accounts/{accountId}/vehicles/{vin}/remote-engine/{serviceRequestId}")
    void getRemoteEngineStatus( @Header("CV-ConversationId") String conversationId,
                                          @Query("serviceType") String serviceType,
                                          @Path("accountId") String accountId,
                                          @Path("vin") String vin,
                                          @Path("serviceRequestId") String serviceRequestId,
                                          Callback<RemoteServiceStatusResponse> response );
}
