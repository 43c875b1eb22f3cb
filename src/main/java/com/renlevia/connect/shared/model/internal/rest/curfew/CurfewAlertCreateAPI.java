/*
 * Creates a curfew alert for one vehicle by POSTing an ActivateCurfew body to the vehicle's
 * curfew-alerts collection, and reports the RemoteServiceResponse to the callback asynchronously.
 */
package com.renlevia.connect.shared.model.internal.rest.curfew;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.curfew.ActivateCurfew;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface CurfewAlertCreateAPI {

    /**
     * CurfewAlertUpdateAPI PUTs the same ActivateCurfew body type to a single alert's URL.
     */
    @POST("/monitor/accounts/{accountId}/vehicles/{vin}/curfew-alerts")
	public
	void createCurfewAlert(
            @Header("CV-ConversationId") String cvConversationId,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            @Body ActivateCurfew body,
            Callback<RemoteServiceResponse> createCurfewAlertCallback
    );
}
