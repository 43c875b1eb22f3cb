/*
 * Declares a Retrofit endpoint that looks up a vehicle by VIN alone, without an account.
 */
package com.renlevia.connect.shared.model.internal.rest.telematic.verification;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

public interface VerifyTelematicsAPI {

    /**
     * The returned Vehicle reaches the callback asynchronously.
     */
    @GET("/subscription/vehicles/{vin}")
    void verifyTelematic(@Header("CV-ConversationId") String conversationId, @Path("vin") String vin, Callback<Vehicle> vehicleInfoCallback);
}
