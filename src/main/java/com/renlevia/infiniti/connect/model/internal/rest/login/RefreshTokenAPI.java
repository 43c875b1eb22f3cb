package com.renlevia.infiniti.connect.model.internal.rest.login;

import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.infiniti.connect.model.entities.request.login.RefreshTokenRequest;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * <h1>{@link RefreshTokenAPI} Interface</h1>
 * <i>A Rest interface to refresh the access token. </i>
 */
public interface RefreshTokenAPI {

    /**
     * Refreshes the access token.
     *
     * @param request {@link RefreshTokenRequest}
     * @param response {@link AccessToken}
     */
    @POST("/login/refresh")
    void getRefreshToken(@Body RefreshTokenRequest request, Callback<AccessToken> response);
}
