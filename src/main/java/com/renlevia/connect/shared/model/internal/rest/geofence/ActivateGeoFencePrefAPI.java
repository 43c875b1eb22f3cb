/*
 * POSTs an ActivateGeoFenceScheduledPreference body to the monitors resource under one stored
 * geofence, chosen by id, and reports a RemoteServiceResponse to the callback asynchronously.
 */
package com.renlevia.connect.shared.model.internal.rest.geofence;

import com.renlevia.connect.shared.commons.entities.request.geofence.ActivateGeoFenceScheduledPreference;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface ActivateGeoFencePrefAPI {
    /**
     * The body comes before the path values in the argument list, and Retrofit binds each path
     * value by its name rather than by its position.
     */
    @POST("/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{id}/monitors")
	public
	void activateGeoFencePreference(
            @Header("CV-ConversationId") String cvConversationId,
            @Body ActivateGeoFenceScheduledPreference activateGeoFenceScheduledPreference,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            @Path("id") String id,
            Callback<RemoteServiceResponse> createCurfewAlertCallback
    );
}
