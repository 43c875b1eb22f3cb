/*
 * Reads one geofence monitor, chosen by serviceRequestId, with an asynchronous GET and passes it
 * to the callback as a single GeoFence.
 */
package com.renlevia.connect.shared.model.internal.rest.geofence;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

public interface GeoFenceAlertStatusAPI {

    /**
     * GetActiveGeoFenceAPI declares a method with the same name, getGeoFenceStatus, but that one
     * reads the whole monitors list.
     */
    @GET("/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/{serviceRequestId}")
	public
	void getGeoFenceStatus(
            @Header("CV-ConversationId") String cvConversationId,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            @Path("serviceRequestId") String serviceRequestId,
            Callback<GeoFence> getGeoFenceStatusCallback
    );
}
