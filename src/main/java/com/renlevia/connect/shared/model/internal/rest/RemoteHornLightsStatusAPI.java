/*
 * Declares a Retrofit GET that reads the state of one horn-and-lights service request, identified
 * by account, VIN and request id, with a service type query. It returns a
 * RemoteServiceStatusResponse.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RemoteHornLightsStatusAPI {
    /**
     * This GET shares its URL shape with the cancel call, which is sent as a POST instead.
     */
    @GET("/remote/accounts/{accountId}/vehicles/{vin}/remote-horn-and-lights/{serviceRequestId}")
    void getRemoteHornLightsStatus( @Header("CV-ConversationId") String conversationId,
                                              @Query("serviceType") String serviceType,
                                              @Path("accountId") String accountId,
                                              @Path("vin") String vin,
                                              @Path("serviceRequestId") String serviceRequestId,
                                              Callback<RemoteServiceStatusResponse> response );
}
