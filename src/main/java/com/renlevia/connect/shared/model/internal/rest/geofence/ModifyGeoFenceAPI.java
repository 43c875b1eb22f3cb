/*
 * Replaces one geofence monitor, chosen by serviceRequestId, by PUTting a GeoFenceOptionalSchedule
 * body, and reports the RemoteServiceResponse to the callback asynchronously.
 */
package com.renlevia.connect.shared.model.internal.rest.geofence;

import com.renlevia.connect.shared.commons.entities.request.geofence.GeoFenceOptionalSchedule;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface ModifyGeoFenceAPI {

    /**
     * Unlike the delete call on this URL, this is a real PUT with no method-override header, and
     * its body type matches the one CreateGeoFenceAPI sends.
     */
    @PUT("/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/{serviceRequestId}")
	public
	void modifyGeoFence(
            @Header("CV-ConversationId") String cvConversationId,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            @Path("serviceRequestId") String serviceRequestId,
            @Body GeoFenceOptionalSchedule geoFenceOptionalSchedule,
            Callback<RemoteServiceResponse> modifyGeofenceCallback
    );

}
