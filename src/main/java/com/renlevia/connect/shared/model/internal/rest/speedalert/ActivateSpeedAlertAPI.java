/*
 * Declares a Retrofit endpoint that creates a speed alert for one vehicle of an account.
 */
package com.renlevia.connect.shared.model.internal.rest.speedalert;

import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * This interface abstract create speed alert apis.
 *
 */
public interface ActivateSpeedAlertAPI {

    /**
     * Posts the SpeedAlert as the body to the vehicle's speed-alerts collection, and the
     * RemoteServiceResponse reaches the callback asynchronously. The status, update and cancel
     * interfaces address a single alert by an added serviceRequestId path segment.
     */
    @POST("/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts")
    void createSpeedAlert(@Header("CV-ConversationId") String conversationId, @Body SpeedAlert speedAlert,
                          @Path("accountId") String accountId, @Path("vin") String vin,
                          Callback<RemoteServiceResponse> activateSpeedAlertCallBack);
}
