/*
 * Declares a Retrofit POST that registers a user for notifications. It sends a
 * VordelRegisterRequest body with a conversation-id header and returns a VordelRegisterResponse to
 * the Callback.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.model.entities.requests.VordelRegisterRequest;
import com.renlevia.connect.shared.model.entities.response.notification.VordelRegisterResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface VordelRegisterAPI {
    @POST("/notification/user/register")
     void sendVordelToken( @Header("CV-ConversationId") String conversationId, @Body VordelRegisterRequest vordelRegisterRequest, Callback<VordelRegisterResponse> vordelRegisterResponseCall );
}
