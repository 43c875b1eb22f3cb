/*
 * Declares a Retrofit endpoint that cancels one speed alert, identified by account, vehicle and
 * service request id.
 */
package com.renlevia.connect.shared.model.internal.rest.speedalert;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.Pin;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * This interface abstract cancel speed alert apis.
 */

public interface CancelSpeedAlertAPI {
    /**
     * The request goes out as POST with a PIN body. The X-Http-Method-Override header carries the
     * method the server should apply, and the caller must supply that value.
     */
    @POST("/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/{serviceRequestId}")
    void cancelSpeedAlert(@Header("CV-ConversationId") String cvConversationId, @Header("X-Http-Method-Override") String methodOverride, @Body Pin pinBody, @Path("accountId") String accountId, @Path("vin") String vin, @Path("serviceRequestId") String serviceRequestId, Callback<RemoteServiceResponse> cancelSpeedAlertCallBack);

}
