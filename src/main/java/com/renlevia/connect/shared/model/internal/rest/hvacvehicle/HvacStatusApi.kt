/*
 * Reads a vehicle's HVAC state and asks for it to be refreshed, using asynchronous Retrofit calls
 * under /nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/hvac.
 */
package com.renlevia.connect.shared.model.internal.rest.hvacvehicle

import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.model.entities.requests.chargevehicle.RefreshFeatureStatusRequest
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query

interface HvacStatusApi {
    @GET("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/hvac")
    fun getHvacStatus(
        @Path("accountId") accountId: String,
        @Path("vin") vin: String,
        @Query("svcReqId") serviceReqId: String?,
        callback: Callback<RemoteHvacResponse>
    )

    /**
     * Unlike the GET, this refresh PUT targets the hvac/status sub-path. It sends a
     * RefreshFeatureStatusRequest body with a CV-ConversationId header and receives its reply as a
     * String.
     */
    @PUT("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/hvac/status")
    fun refreshHvacStatus(
        @Header("CV-ConversationId")conversationId: String,
        @Path("accountId") accountId: String,
        @Path("vin") vin: String,
        @Body payload: RefreshFeatureStatusRequest,
        callback: Callback<String>
    )
}
