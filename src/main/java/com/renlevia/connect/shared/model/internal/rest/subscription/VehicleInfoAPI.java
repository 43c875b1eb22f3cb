/*
 * Declares a Retrofit endpoint that fetches subscription information for one vehicle of an
 * account.
 */
package com.renlevia.connect.shared.model.internal.rest.subscription;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

/**
 * This interface abstract vehicle info (vehicle specific) apis.
 */

public interface VehicleInfoAPI {

    /**
     * Returns a single Vehicle, the same type VerifyTelematicsAPI receives from its lookup without
     * an account.
     */
    @GET("/subscription/accounts/{accountId}/vehicles/{vin}")
    void getVehicleInfo(@Header("CV-ConversationId") String conversationId, @Path("accountId") String accountId, @Path("vin") String vin,
                        Callback<Vehicle> vehicleInfoCallback);
}
