/*
 * Reads one curfew alert, chosen by serviceRequestId, with an asynchronous GET and passes it to
 * the callback as a CurfewAlert.
 */
package com.renlevia.connect.shared.model.internal.rest.curfew;

import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

public interface CurfewAlertStatusAPI {

    /**
     * Unlike CurfewAlertGetAPI, this returns a single object rather than a list, and it takes no
     * subsets query.
     */
    @GET("/monitor/accounts/{accountId}/vehicles/{vin}/curfew-alerts/{serviceRequestId}")
	public
	void getCurfewAlertStatus(
            @Header("CV-ConversationId") String cvConversationId,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            @Path("serviceRequestId") String serviceRequestId,
            Callback<CurfewAlert> getCurfewAlertStatusCallback
    );
}
