/*
 * Declares the Retrofit call that posts an enrollment request, with app id, country, brand and
 * language sent as headers, and returns an NNAEnrollmentResponse through the Callback.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.model.entities.requests.NNAEnrollmentRequest;
import com.renlevia.connect.shared.model.entities.response.NNAEnrollmentResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface EnrollmentAPI {
    /**
     * No conversation-id header is sent here, unlike most calls in this package.
     */
    @POST("/enroll")
     void enrollAccount( @Header("CV-APPID") String appID, @Header("Country") String country,
                         @Header("Brand") String brand, @Header("Language") String language,
                         @Body NNAEnrollmentRequest nnaEnrollmentRequest,
                         Callback<NNAEnrollmentResponse> callback );
}
