/*
 * POSTs a GeoFenceOptionalSchedule body to a vehicle's geofences/monitors collection and reports
 * the RemoteServiceResponse to the callback asynchronously.
 */
package com.renlevia.connect.shared.model.internal.rest.geofence;

import com.renlevia.connect.shared.commons.entities.request.geofence.GeoFenceOptionalSchedule;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface CreateGeoFenceAPI {

    /**
     * GetActiveGeoFenceAPI reads this same URL by GET, and ModifyGeoFenceAPI PUTs the same body
     * type to one entry beneath it.
     */
    @POST("/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors")
	public
	void createGeoFence(
            @Header("CV-ConversationId") String cvConversationId,
            @Body GeoFenceOptionalSchedule geoFenceOptionalSchedule,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            Callback<RemoteServiceResponse> createGeoFenceCallback
    );
}
