/*
 * Lists a vehicle's curfew alerts with an asynchronous GET and parses the reply as a List of
 * CurfewAlert for the callback.
 */
package com.renlevia.connect.shared.model.internal.rest.curfew;

import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CurfewAlertGetAPI {

    /**
     * subsets is sent as a ?subsets= query parameter on the collection URL that
     * CurfewAlertCreateAPI POSTs to.
     */
    @GET("/monitor/accounts/{accountId}/vehicles/{vin}/curfew-alerts")
	public
	void getCurfewAlert(
            @Header("CV-ConversationId") String cvConversationId,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            @Query("subsets") String subsets,
            Callback<List<CurfewAlert>> getCurfewAlertCallback
    );
}
