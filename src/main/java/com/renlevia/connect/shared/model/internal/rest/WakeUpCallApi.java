/*
 * Sends an asynchronous POST wake-up request for one vehicle and hands the server's reply, read
 * only as a plain Object, to the callback.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.model.entities.response.EmptyResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface WakeUpCallApi {

    /**
     * Path values bind by name, so passing vin before accountId here does no harm.
     */
    @POST("/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/wakeUp")
    void wakeUpCall(
            @Header("CV-ConversationId") String cvConversationId,
            @Path("vin") String vin,
            @Path("accountId") String accountId,
            @Body EmptyResponse emptyResponse,
            Callback<Object> rest
    );
}
