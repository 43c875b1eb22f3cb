package com.renlevia.connect.shared.model.internal.rest.valetalert;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.valet.CreateValetAlert;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * This Interface has apis to create a valet alert.
 */
public interface CreateValetAPI {

    /**
     * This method abstract Post call.
     * @param accountId
     * @param vinNumber
     * @param valetAlert
     * @param valetAlertCallback
     */
    @POST("/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/valet")
    void createValetAlert(@Path("accountId") String accountId, @Path("vin") String vinNumber, @Body CreateValetAlert valetAlert, Callback<RemoteServiceResponse> valetAlertCallback);
}
