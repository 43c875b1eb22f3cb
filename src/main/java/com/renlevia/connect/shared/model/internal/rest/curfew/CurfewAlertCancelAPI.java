/*
 * Sends an asynchronous request to cancel one curfew alert, chosen by serviceRequestId, with a Pin
 * in the body, and reports a RemoteServiceResponse to the callback.
 */
package com.renlevia.connect.shared.model.internal.rest.curfew;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.Pin;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface CurfewAlertCancelAPI {

    /**
     * The request is sent as a POST with a caller-supplied X-Http-Method-Override header, on the
     * URL that CurfewAlertStatusAPI uses with GET and CurfewAlertUpdateAPI uses with PUT.
     */
    @POST("/monitor/accounts/{accountId}/vehicles/{vin}/curfew-alerts/{serviceRequestId}")
	public
	void cancelCurfewAlert(
            @Header("CV-ConversationId") String cvConversationId,
            @Header("X-Http-Method-Override") String xHttpMethodOverride,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            @Path("serviceRequestId") String serviceRequestId,
            @Body Pin body,
            Callback<RemoteServiceResponse> cancelCurfewAlertCallback
    );
}
