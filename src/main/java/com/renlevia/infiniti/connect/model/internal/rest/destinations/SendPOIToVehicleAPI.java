/*
 * Retrofit interface that posts a DestinationPayload to a vehicle's destinations endpoint and
 * reports the outcome through an EmptyResponse callback.
 */
package com.renlevia.infiniti.connect.model.internal.rest.destinations;

import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DestinationPayload;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface SendPOIToVehicleAPI {

    /**
     * This is the same path that GetDestinationsListAPI queries with GET and DeleteDestinationsAPI
     * updates with PUT.
     */
    @POST("/information/accounts/{accountId}/vehicles/{vin}/destinations")
    void sendPOIToVehicle(@Header("CV-ConversationId") String messageId,
                          @Path("accountId") String accountId,
                          @Path("vin") String vin,
                          @Body DestinationPayload destinationPayload,
                          Callback<EmptyResponse> callback);
}
