/*
 * Declares a Retrofit endpoint that reads the status of one speed alert.
 */
package com.renlevia.connect.shared.model.internal.rest.speedalert;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

/**
 * This interface abstract get speed alert apis.
 */

public interface GetSpeedAlertStatusAPI {
    
    /**
     * Unlike the list call, this addresses a single alert by serviceRequestId and returns one
     * SpeedAlertResponse rather than a list.
     */
    @GET("/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/{serviceRequestId}")
    void getSpeedAlertStatus(@Header("CV-ConversationId") String conversationId, @Path("accountId") String accountId, @Path("vin") String vin, @Path("serviceRequestId") String serviceRequestId, Callback<SpeedAlertResponse> speedAlertponseCallBack);
    
}
