/*
 * Lists a vehicle's stored geofences with an asynchronous GET and parses the reply as a List of
 * GeoFence for the callback.
 */
package com.renlevia.connect.shared.model.internal.rest.geofence;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

public interface GeoFenceAPI {

    /**
     * Unlike GetActiveGeoFenceAPI, this reads geofences rather than geofences/monitors.
     */
    @GET("/monitor/accounts/{accountId}/vehicles/{vin}/geofences")
	public
	void getGeoFence(
            @Header("CV-ConversationId") String cvConversationId,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            Callback<List<GeoFence>> geoFenceCallback
    );

}
