/*
 * Declares a Retrofit endpoint that replaces an existing speed alert for a vehicle.
 */
package com.renlevia.connect.shared.model.internal.rest.speedalert;

import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.PUT;
import retrofit.http.Path;

/**
 * Creation posts to the speed-alerts collection, but the update uses PUT on one alert's URL. The
 * caller therefore needs the serviceRequestId of an existing alert along with the new SpeedAlert
 * body, and the result arrives asynchronously in the callback.
 */
public interface UpdateSpeedAlertAPI {

    /**
     * This method abstract PUT call
     * @param speedAlertCallback
     * @param serviceRequestId
     * @param conversationId
     * @param speedAlert
     * @param accountId
     * @param vin
     */
    @PUT("/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/{serviceRequestId}")
    void updateSpeedAlert(@Header("CV-ConversationId") String conversationId, @Body SpeedAlert speedAlert,
                          @Path("accountId") String accountId, @Path("vin") String vin,
                          @Path("serviceRequestId") String serviceRequestId, Callback<RemoteServiceResponse> speedAlertCallback);

}
