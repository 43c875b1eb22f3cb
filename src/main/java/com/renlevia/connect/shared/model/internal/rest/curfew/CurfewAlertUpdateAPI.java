/*
 * Replaces one curfew alert's settings by PUTting an ActivateCurfew body to the alert's URL,
 * chosen by serviceRequestId, and reports a RemoteServiceResponse to the callback asynchronously.
 */
package com.renlevia.connect.shared.model.internal.rest.curfew;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.curfew.ActivateCurfew;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface CurfewAlertUpdateAPI {

    /**
     * This is a real PUT, whereas cancelling the same alert is a POST with a method-override
     * header.
     */
    @PUT("/monitor/accounts/{accountId}/vehicles/{vin}/curfew-alerts/{serviceRequestId}")
	public
	void updateCurfewAlert(
            @Header("CV-ConversationId") String cvConversationId,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            @Path("serviceRequestId") String serviceRequestId,
            @Body ActivateCurfew body,
            Callback<RemoteServiceResponse> updateCurfewAlertCallback
    );
}
