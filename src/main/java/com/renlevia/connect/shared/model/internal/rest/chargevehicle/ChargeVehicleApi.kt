/*
 * Starts remote charging and reads charging state and charge history for one vehicle, through
 * asynchronous Retrofit calls under
 * /nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}. The PUT and the status GET
 * share the batteries/charges path, and both answer with RemoteChargeResponse. History is read
 * from history/charge/sessions instead.
 */
package com.renlevia.connect.shared.model.internal.rest.chargevehicle

import com.renlevia.connect.shared.commons.entities.request.chargevehicle.RemoteChargeRequest
import com.renlevia.connect.shared.commons.entities.response.chargevehicle.RemoteChargeResponse
import com.renlevia.connect.shared.model.entities.response.chargevehicle.RemoteChargeHistoryResponse
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query

interface ChargeVehicleApi {

    /**
     * requestedState is nullable, and Retrofit leaves a null query value out of the URL, so the
     * PUT can be sent with only the RemoteChargeRequest body and no query string.
     */
    @PUT("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/batteries/charges")
    fun chargeVehiclePut(
        @Header("CV-ConversationId") conversationId: String,
        @Path("accountId") accountId: String, @Path("vin") vin: String,
        @Query("requestedState") stateRequested: String?,
        @Body body: RemoteChargeRequest,
        callback: Callback<RemoteChargeResponse>
    )

    /**
     * start, end and svcReqId are each dropped from the URL when null, so any subset of the three
     * may be sent.
     */
    @GET("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/history/charge/sessions")
    fun getChargeVehicleHistoryStatus(
        @Path("accountId") accountId: String?,
        @Path("vin") vin: String?,
        @Query("start") startDate: String?,
        @Query("end") endDate: String?,
        @Query("svcReqId") serviceReqId: String?,
        callback: Callback<RemoteChargeHistoryResponse>?
    )

    @GET("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/batteries/charges")
    fun getChargeVehicleStatus(
        @Path("accountId") accountId: String?,
        @Path("vin") vin: String?,
        @Query("svcReqId") serviceRequestId: String?,
        callback: Callback<RemoteChargeResponse>
    )
}
