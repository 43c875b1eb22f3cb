/*
 * Declares a Retrofit POST that exchanges an OwnershipTokenRequest body for an AccessToken,
 * delivered asynchronously and sent without extra headers.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.model.entities.requests.OwnershipTokenRequest;
import com.renlevia.connect.shared.model.entities.response.AccessToken;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface VerifyOwnershipTokenApi {
    @POST("/login/token")
    void requestLoginToken(@Body OwnershipTokenRequest tokenRequest, Callback<AccessToken> response);
}
