/*
 * Declares a Retrofit endpoint that lists a vehicle's speed alerts.
 */
package com.renlevia.connect.shared.model.internal.rest.speedalert;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * This interface abstract get speed alert apis.
 */

public interface GetSpeedAlertAPI {

    /**
     * The subsets query parameter narrows what the server returns. The callback receives a list of
     * SpeedAlertResponse items for the vehicle.
     */
    @GET("/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts")
    void getSpeedAlert(@Header("CV-ConversationId") String conversationId,
                      @Path("accountId") String accountId,
                      @Path("vin") String vin,
                      @Query("subsets") String subset,
                      Callback<List<SpeedAlertResponse>> speedAlertponseCallBack);

}
