package com.renlevia.connect.shared.model.internal.rest.valetalert;

import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * This interface has apis to get a valet alert.
 */

public interface ReadValetAPI {

    /**
     * This method abstracts GET call.
     * @param accountId
     * @param vinNumber
     * @param valetAlertCallback
     */
    @GET("/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/valet")
    void readValetAlert(@Path("accountId") String accountId, @Path("vin") String vinNumber, Callback<ReadValetResponse> valetAlertCallback);
}
