/*
 * Declares the Retrofit call that posts an AuthToken body to the OAuth2 access-token endpoint and
 * passes the parsed AccessToken to the given Callback asynchronously.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.model.entities.requests.AuthToken;
import com.renlevia.connect.shared.model.entities.response.AccessToken;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface AuthAPI {


    @POST("/idm/oauth2/access_token")
    public void getAccessToken( @Body AuthToken authToken, Callback<AccessToken> response );

}
