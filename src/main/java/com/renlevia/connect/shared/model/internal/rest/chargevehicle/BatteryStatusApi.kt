/*
 * Reads and refreshes a vehicle's battery data on one path,
 * /nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/batteries, using Retrofit's
 * asynchronous style. Each method returns nothing and reports through its Callback.
 */
package com.renlevia.connect.shared.model.internal.rest.chargevehicle

import com.renlevia.connect.shared.model.entities.requests.chargevehicle.RefreshFeatureStatusRequest
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryStatusResponse
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query

interface BatteryStatusApi {

    @GET("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/batteries")
    fun getBatteryStatus(
        @Path("accountId") accountId: String,
        @Path("vin") vin: String,
        @Query("svcReqId") serviceReqId: String,
        callback: Callback<BatteryStatusResponse>
    )

    /**
     * This overload of the call above sends no svcReqId query parameter at all. The other form
     * always adds it, because its serviceReqId is non-null.
     */
    @GET("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/batteries")
    fun getBatteryStatus(
        @Path("accountId") accountId: String,
        @Path("vin") vin: String,
        callback: Callback<BatteryStatusResponse>
    )

    /**
     * Sends a PUT to the same path with a RefreshFeatureStatusRequest body and a CV-ConversationId
     * header, and delivers the reply as a String.
     */
    @PUT("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/batteries")
    fun refreshBatteryStatus(
        @Header("CV-ConversationId") conversationId: String,
        @Path("accountId") accountId: String,
        @Path("vin") vin: String,
        @Body body: RefreshFeatureStatusRequest,
        callback: Callback<String>
    )
}
