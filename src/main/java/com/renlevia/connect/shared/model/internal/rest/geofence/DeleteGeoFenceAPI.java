/*
 * Sends a POST carrying a Pin to one geofence monitor, chosen by serviceRequestId, and reports the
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

public interface DeleteGeoFenceAPI {

    /**
     * The caller-supplied X-Http-Method-Override header lets the server treat this POST as another
     * method, on the URL that GeoFenceAlertStatusAPI reads with GET and ModifyGeoFenceAPI writes
     * with PUT.
     */
    @POST("/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/{serviceRequestId}")
	public
	void deleteGeoFence(
            @Header("CV-ConversationId") String cvConversationId,
            @Header("X-Http-Method-Override") String xHttpMethodOverride,
            @Body Pin body,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            @Path("serviceRequestId") String serviceRequestId,
            Callback<RemoteServiceResponse> deleteGeoFenceCallback
    );

}
