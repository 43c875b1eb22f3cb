/*
 * Declares a Retrofit GET for the VHR data of one vehicle in an account, sent with a
 * conversation-id header and returning a list of VHRResponse items through the Callback.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.model.entities.response.VHRResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

public interface GetVHRAPI {

    @GET("/telemetry/accounts/{accountId}/vehicles/{vin}/vhr")
    void getVHR( @Header("CV-ConversationId") String conversationId,
                 @Path("accountId") String accountId,
                 @Path("vin") String vin,
                 Callback<List<VHRResponse>> response);

}
