/*
 * Declares a Retrofit GET for one vehicle's remote-service history, filtered by date range, status
 * and service type. The result is passed to the Callback as a list of RemoteHistory entries.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.model.entities.response.RemoteHistory;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface GetRemoteHistoryAPI {

    /**
     * Account id and VIN are both substituted into the path, so each must be non-null for the
     * request to be built.
     */
    @GET("/remote/accounts/{accountId}/vehicles/{vin}/remote-service-history")
    void getRemoteHistory( @Header("CV-ConversationId") String conversationId,
                           @Path("accountId") String accountId,
                           @Path("vin") String vin,
                           @Query("startDateTime") String startDate,
                           @Query("endDateTime") String endDate,
                           @Query("status") String status,
                           @Query("serviceType") String serviceType,
                           Callback<List<RemoteHistory>> response);

}
