/*
 * Declares a Retrofit POST that sends a Pin body for one vehicle in an account. The response
 * reaches the Callback typed as a String, not as a model object.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.model.entities.requests.Pin;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface PinAPI {

    @POST("/subscription/accounts/{accountId}/vehicle/{vin}/pin")
    void verifyPin( @Header("CV-ConversationId") String conversationId,
                    @Body Pin pin, @Path("accountId") String accountId,
                    @Path("vin") String vin, Callback<String> callback );
}
