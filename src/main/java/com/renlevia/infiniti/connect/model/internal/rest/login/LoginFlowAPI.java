package com.renlevia.infiniti.connect.model.internal.rest.login;

import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.infiniti.connect.model.entities.request.login.Login;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * <h1>{@link LoginFlowAPI} Interface </h1>
 * <i> A Rest interface to authenticate user. </i>
 */
public interface LoginFlowAPI {
    /**
     * @param login    Login entity {@link Login}
     * @param response {@link AccessToken}
     */
    @POST("/login/token")
    void getAccessToken(@Body Login login, Callback<AccessToken> response);
}
