/*
 * Retrofit interface with two PUT calls, each carrying a method-override header. One sends a
 * DeleteDestinationPayload to the destinations endpoint. The other sends a DeleteChannelPayload to
 * the channel endpoint and has the same signature as DeleteChannelAPI.deleteChannel. Both deliver
 * an EmptyResponse asynchronously.
 */
package com.renlevia.infiniti.connect.model.internal.rest.destinations;

import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteChannelPayload;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteDestinationPayload;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface DeleteDestinationsAPI {
    /**
     * Targets the same destinations path that SendPOIToVehicleAPI posts to and
     * GetDestinationsListAPI reads.
     */
    @PUT("/information/accounts/{accountId}/vehicles/{vin}/destinations")
    void deleteDestinations(@Header("CV-ConversationId") String messageId,
                            @Header("X-Http-Method-Override") String methodOverrride,
                            @Path("accountId") String accountId,
                            @Path("vin") String vin,
                            @Body DeleteDestinationPayload deleteDestinationPayload,
                            Callback<EmptyResponse> callback);


    /**
     * Uses the channel path, not the destinations path, so it only shares the override header
     * convention with the method above.
     */
    @PUT("/information/accounts/{accountId}/vehicles/{vin}/channel")
    void deleteNissanChannel(@Header("CV-ConversationId") String messageId,
                             @Header("X-Http-Method-Override") String methodOverrride,
                             @Path("accountId") String accountId,
                             @Path("vin") String vin,
                             @Body DeleteChannelPayload deleteChannelPayload,
                             Callback<EmptyResponse> callback);

}
