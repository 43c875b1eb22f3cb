/*
 * Retrofit contract for a token request made with a username and password. getToken posts a
 * form-encoded body to URL_CPS_TOKEN, with field names taken from SXMTelematicsConstants and
 * tenantId filled into the path. The parsed TokenResponse or the error is delivered through the
 * Callback instead of being returned.
 */
package com.renlevia.connect.shared.model.internal.rest.resetpassword

import com.renlevia.connect.shared.commons.constants.SXMTelematicsConstants
import com.renlevia.connect.shared.model.constants.SXMTelematicsUrlConstants
import com.renlevia.connect.shared.model.entities.response.resetpassword.TokenResponse
import retrofit.Callback
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.POST
import retrofit.http.Path

/**
 * Retrofit creates the implementation at runtime. Java callers see no default values and must pass
 * grant type and scope themselves. Kotlin callers that skip those two must name the callback
 * argument, because it follows the defaulted parameters.
 */
interface TokenInfoApi {

    /**
     * Password-grant token request; grant type and scope default to "password" and "openid".
     */
    @FormUrlEncoded
    @POST(SXMTelematicsUrlConstants.URL_CPS_TOKEN)
    fun getToken(@Path("tenantId") tenantId: String,
                 @Field(SXMTelematicsConstants.FIELD_CLIENT_SECRET) clientSecret: String,
                 @Field(SXMTelematicsConstants.FIELD_CLIENT_ID) clientId: String,
                 @Field(SXMTelematicsConstants.FIELD_USERNAME) username: String,
                 @Field(SXMTelematicsConstants.FIELD_PASSWORD) password: String,
                 @Field(SXMTelematicsConstants.FIELD_GRANT_TYPE) grantType: String = SXMTelematicsConstants.VALUE_GRANT_TYPE,
                 @Field(SXMTelematicsConstants.FIELD_SCOPE) scope: String = SXMTelematicsConstants.VALUE_SCOPE,
                 callback: Callback<TokenResponse>)
}
