/*
 * Retrofit interface that reads the destinations of one vehicle, filtered by folder and channel
 * query parameters, and returns the list through the callback.
 */
package com.renlevia.infiniti.connect.model.internal.rest.destinations;

import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface GetDestinationsListAPI {

    /**
     * folderId and channelId become query parameters, while accountId and vin are placed into the
     * path.
     */
    @GET("/information/accounts/{accountId}/vehicles/{vin}/destinations")
    void getDestinationsForChannel(@Header("CV-ConversationId") String xconversationId,
                                   @Path("accountId") String accountId,
                                   @Path("vin") String vin,
                                   @Query("folderId") String folderId,
                                   @Query("channelId") String channelId,
                                   Callback<List<DestinationResponse>> callback);
}
