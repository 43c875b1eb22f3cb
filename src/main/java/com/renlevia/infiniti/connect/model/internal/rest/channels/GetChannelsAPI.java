/*
 * Retrofit interface that lists the folders and channels of one vehicle and returns the parsed
 * list through the callback.
 */
package com.renlevia.infiniti.connect.model.internal.rest.channels;

import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface GetChannelsAPI {
    /**
     * The vin appears twice, in the path and as a query parameter, and the caller must pass each
     * as its own argument.
     */
    @GET("/information/accounts/{accountId}/vehicles/{vin}/folders-channels")
    void getChannels(@Header("CV-ConversationId") String messageId,
                     @Path("accountId") String accountId,
                     @Path("vin") String vin,
                     @Query("vin") String vinQueryParam,
                     @Query("channelContentType") String channelContentType,
                     Callback<List<ChannelResponse>> callback);
}
