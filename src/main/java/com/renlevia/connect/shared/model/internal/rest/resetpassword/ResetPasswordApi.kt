/*
 * Declares the Retrofit endpoint that posts a password change for one managed user, named by the
 * id in the path, with an Authorization token and a raw JSON body.
 */
package com.renlevia.connect.shared.model.internal.rest.resetpassword

import com.google.gson.JsonElement
import com.renlevia.connect.shared.model.entities.response.resetpassword.ResetPasswordResponse
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.Header
import retrofit.http.POST
import retrofit.http.Path

interface ResetPasswordApi {

    /**
     * Asynchronous: the method returns nothing and delivers the parsed ResetPasswordResponse, or
     * the failure, to callback.
     */
    @POST("/openidm/v1/managed/user/password/{id}")
    fun resetPassword (@Header("Authorization") token: String,
                       @Path("id") id: String,
                       @Body body: JsonElement,
                       callback: Callback<ResetPasswordResponse>)
}
