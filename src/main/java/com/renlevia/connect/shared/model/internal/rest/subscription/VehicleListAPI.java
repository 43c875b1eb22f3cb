/*
 * Declares a Retrofit endpoint that lists vehicles.
 */
package com.renlevia.connect.shared.model.internal.rest.subscription;

import com.renlevia.connect.shared.model.entities.response.VehicleResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;

/**
 * This interface abstract vehicle specific(account level ) apis.
 */


public interface VehicleListAPI {

    /**
     * No account or vehicle id appears in the URL or the parameters; the request carries only the
     * conversation header.
     */
    @GET("/aas/vehicle/1.0/vehicles.json")
    void getVehicleList(@Header("CV-ConversationId") String conversationId, Callback<VehicleResponse> vehicleListCallback);
}
