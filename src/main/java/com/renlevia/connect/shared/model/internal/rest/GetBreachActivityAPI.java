/*
 * Declares a Retrofit GET for the breach records of one vehicle in an account, filtered by date
 * range, service type and geofence alert type. The result is passed to the Callback as a
 * BreachActivityResponse.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.model.entities.response.BreachActivityResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface GetBreachActivityAPI {

    /**
     * limit is a primitive int, so it is always sent; passing 0 sends limit=0 instead of leaving
     * the parameter out.
     */
    @GET("/monitor/accounts/{accountId}/vehicles/{vin}/breaches")
    void getBreachedActivity( @Header("CV-ConversationId") String conversationId,
                              @Path("accountId") String accountId,
                              @Path("vin") String vin,
                              @Query("startDateTime") String startDateTime,
                              @Query("endDateTime") String endDateTime,
                              @Query("serviceType") String serviceType,
                              @Query("geofenceAlertType") String geofenceAlertType,
                              @Query("limit") int limit,
                              Callback<BreachActivityResponse> callback );
}
