/*
 * Posts a VinRequest body along with a description header, and delivers the parsed Vehicle or the
 * error asynchronously through the callback.
 */
package com.renlevia.infiniti.connect.model.internal.rest;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.model.entities.requests.VinRequest;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

/**
 * A Retrofit interface for calling the Verify VIN endpoint
 */
public interface VerifyVINAPI {

    @POST("/Vin/Validate")
    void verifyVIN(@Header("description") String description,
                   @Body VinRequest vinRequest,
                   Callback<Vehicle> callback);

}
