/*
 * Declares the Retrofit GET that looks up managed user info using an Authorization token and a
 * query filter.
 */
package com.renlevia.connect.shared.model.internal.rest.resetpassword

import com.renlevia.connect.shared.model.entities.response.resetpassword.UserInfoResponse
import retrofit.Callback
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.Query

interface UserInfoApi {

    /**
     * The filter goes into _queryFilter without URL encoding, so callers must pass it already
     * encoded.
     */
    @GET("/openidm/v1/managed/user/info")
    fun getUserInfo (@Header("Authorization") token: String,
                     @Query(value = "_queryFilter", encodeValue = false) email: String,
                     callback: Callback<UserInfoResponse>)

}
