/*
 * Reads one stored geofence, chosen by id, with an asynchronous GET and passes it to the callback
 * as a GeoFence.
 */
package com.renlevia.connect.shared.model.internal.rest.geofence;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

public interface SpecificGeoFenceAPI {

    /**
     * Here id names a stored geofence, not the serviceRequestId of a monitor.
     */
    @GET("/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{id}")
	public
	void getSpecificGeoFence(
            @Header("CV-ConversationId") String cvConversationId,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            @Path("id") String id,
            Callback<GeoFence> geoFenceCallback
    );

}
