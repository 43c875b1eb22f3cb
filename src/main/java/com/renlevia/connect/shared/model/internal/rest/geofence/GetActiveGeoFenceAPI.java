/*
 * Lists a vehicle's geofence monitors with an asynchronous GET and passes them to the callback as
 * a List of GeoFence.
 */
package com.renlevia.connect.shared.model.internal.rest.geofence;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface GetActiveGeoFenceAPI {
    /**
     * subsets is sent as a ?subsets= query parameter, and the URL is the one that
     * CreateGeoFenceAPI POSTs to.
     */
    @GET("/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors")
	public
	void getGeoFenceStatus(
            @Header("CV-ConversationId") String cvConversationId,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            @Query("subsets") String subsets,
            Callback<List<GeoFence>> geoFenceStatusCallback
    );

}
