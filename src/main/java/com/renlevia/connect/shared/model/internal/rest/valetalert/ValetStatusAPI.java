/*
 * Declares a Retrofit endpoint that reads one valet monitor by service request id.
 */
package com.renlevia.connect.shared.model.internal.rest.valetalert;

import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface ValetStatusAPI {
    /**
     * Unlike most interfaces here, this call sends no CV-ConversationId header.
     */
    @GET("/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/valet/{serviceRequestId}")
    void getValetAlertStatus(@Path("accountId") String accountId, @Path("vin") String vin, @Path("serviceRequestId") String serviceRequestId, Callback<ReadValetResponse> valetStatusCallback);
}
