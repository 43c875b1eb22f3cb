/*
 * Retrofit interface that posts a ChannelPayLoad to the channel endpoint of one vehicle on one
 * account. The result arrives asynchronously as a CreateChannelResponse.
 */
package com.renlevia.infiniti.connect.model.internal.rest.channels;

import com.renlevia.infiniti.connect.model.entities.request.channels.ChannelPayLoad;
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface CreateChannelAPI {
    /**
     * accountId and vin fill the path placeholders, and messageID is sent as the CV-ConversationId
     * header.
     */
    @POST("/information/accounts/{accountId}/vehicles/{vin}/channel")
    void createChannel(@Header("CV-ConversationId") String messageID,
                       @Body ChannelPayLoad channelPayLoad,
                       @Path("accountId") String accountId,
                       @Path("vin") String vin,
                       Callback<CreateChannelResponse> callback);
}
