/*
 * Declares the Retrofit POST to /users that sends a ValidEmailRequest body, tagged with a
 * CV-ConversationId header, and returns an EmailValidResponse asynchronously through the given
 * callback.
 */
package com.renlevia.connect.shared.model.internal.rest.subscription

import com.renlevia.connect.shared.commons.entities.request.verifyownership.ValidEmailRequest
import com.renlevia.connect.shared.commons.entities.response.subscriptions.EmailValidResponse
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.Header
import retrofit.http.POST

interface AccountEmailAPI {

    @POST("/users")
    fun getAccountEmailExist (@Header("CV-ConversationId") cvConversationID: String,
                              @Body email: ValidEmailRequest,
                              emailInfoResponseCallback: Callback<EmailValidResponse>)
}
