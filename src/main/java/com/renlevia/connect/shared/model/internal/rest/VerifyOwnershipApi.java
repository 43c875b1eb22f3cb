/*
 * Declares a Retrofit POST that uploads an ownership-proof request for an account. Brand, country,
 * language, an authorization token and the account id are all passed as headers.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.commons.entities.request.verifyownership.VerifyOwnershipRequest;
import com.renlevia.connect.shared.commons.entities.response.verifyownership.VerifyOwnershipResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface VerifyOwnershipApi {

    /**
     * The account id travels in a header named account_id, not in the path, so the URL stays fixed
     * for every account.
     */
    @POST("/aas/vehicle/uploadProofDoc")
    void uploadDocument(@Header("Brand") String brand,
                        @Header("Country") String country,
                        @Header("Language") String language,
                        @Header("Authorization") String token,
                        @Header("account_id") String accountId,
                        @Body VerifyOwnershipRequest request,
                        Callback<VerifyOwnershipResponse> callback);
}
