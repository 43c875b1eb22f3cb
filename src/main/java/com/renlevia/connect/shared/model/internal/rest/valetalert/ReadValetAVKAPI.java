/*
 * Declares a Retrofit endpoint that lists a vehicle's geofence monitors.
 */
package com.renlevia.connect.shared.model.internal.rest.valetalert;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * This interface abstracts valet alert api calls.
 */

public interface ReadValetAVKAPI {

    /**
     * Queries the parent monitors collection rather than the valet path, with subsets narrowing
     * the response. The callback gets a list of GeoFence entries.
     */
    @GET("/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors")
    void getGeoFenceStatus(@Header("CV-ConversationId") String cvConversationId, @Path("accountId") String accountId, @Path("vin") String vin, @Query("subsets") String subsets, Callback<List<GeoFence>> readValetGeoFenceCallBack);
}
