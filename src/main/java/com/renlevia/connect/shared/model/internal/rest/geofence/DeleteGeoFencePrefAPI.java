/*
 * Sends a POST carrying a Pin to one stored geofence, chosen by id, and reports the
 * RemoteServiceResponse to the callback asynchronously.
 */
package com.renlevia.connect.shared.model.internal.rest.geofence;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.Pin;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface DeleteGeoFencePrefAPI {

    /**
     * This targets geofences/{id}, the URL that SpecificGeoFenceAPI reads, not the monitors URL
     * used by DeleteGeoFenceAPI, and the override header decides how the server treats the POST.
     */
    @POST("/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{id}")
	public
	void deleteGeoFencePreference(
            @Header("CV-ConversationId") String cvConversationId,
            @Header("X-Http-Method-Override") String xHttpMethodOverride,
            @Body Pin body,
            @Path("id") String id,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            Callback<RemoteServiceResponse> deleteGeoFencePrefCallback
    );
}
