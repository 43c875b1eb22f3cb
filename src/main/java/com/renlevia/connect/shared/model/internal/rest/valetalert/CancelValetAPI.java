/*
 * Declares a Retrofit endpoint that cancels one valet monitor for a vehicle.
 */
package com.renlevia.connect.shared.model.internal.rest.valetalert;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.Pin;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * This interface cancel valet alert service apis.
 */

public interface CancelValetAPI {
    /**
     * Like the speed alert cancel, this is sent as POST with a PIN body, and the caller supplies
     * the method to apply in X-Http-Method-Override. serviceRequestId picks the monitor to cancel.
     */
    @POST("/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/valet/{serviceRequestId}")
    void cancelValetMonitoring(@Header("CV-ConversationId") String cvConversationId, @Header("X-Http-Method-Override") String methodOverride, @Body Pin pinBody, @Path("accountId") String accountId, @Path("vin") String vin, @Path("serviceRequestId") String serviceRequestId, Callback<RemoteServiceResponse> cancelValetCallBack);
}
