/*
 * Declares a Retrofit GET that lists the vehicles of one account, tagged with a conversation-id
 * header, and passes them to the Callback as a list of Vehicle objects.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

public interface VehicleListAPI {

    @GET("/subscription/accounts/{accountId}/vehicles")
    void getVehiclesInAccount( @Header("CV-ConversationId") String conversationId,
                               @Path("accountId") String accountId,
                               Callback<List<Vehicle>> response);

}
