/*
 * Retrofit declaration of an asynchronous POST for a forgot-password request; it sends the payload
 * as the body plus an app id header, and the reply comes back as a plain String.
 */
package com.renlevia.infiniti.connect.model.internal.rest.login;

import com.renlevia.infiniti.connect.model.entities.request.login.ForgotPasswordPayload;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface ForgotPasswordAPI {

    @POST("/nna/forgotPassword")
    void forgotPassword(@Header("CV-APPID") String cvAppId, @Body ForgotPasswordPayload forgotPasswordPayload,
                        Callback<String> response);
}
