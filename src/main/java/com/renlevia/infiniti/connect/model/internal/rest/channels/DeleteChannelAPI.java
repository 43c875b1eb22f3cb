/*
 * Retrofit interface that removes a channel by sending a PUT with a DeleteChannelPayload body; the
 * result is an EmptyResponse.
 */
package com.renlevia.infiniti.connect.model.internal.rest.channels;

import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteChannelPayload;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface DeleteChannelAPI {

    /**
     * The request goes out as PUT, and the caller supplies the X-Http-Method-Override header value
     * that tells the server which method to apply.
     */
    @PUT("/information/accounts/{accountId}/vehicles/{vin}/channel")
    void deleteChannel(@Header("CV-ConversationId") String messageId,
                       @Header("X-Http-Method-Override") String methodOverrride,
                       @Path("accountId") String accountId,
                       @Path("vin") String vin,
                       @Body DeleteChannelPayload deleteChannelPayload,
                       Callback<EmptyResponse> callback);
}
