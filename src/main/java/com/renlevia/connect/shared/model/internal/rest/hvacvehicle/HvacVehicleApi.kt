/*
 * Commands and reads a vehicle's HVAC through two asynchronous Retrofit calls on the same hvac
 * path, and both are answered with RemoteHvacResponse.
 */
package com.renlevia.connect.shared.model.internal.rest.hvacvehicle

import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.RemoteHvacPutRequest
import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query

interface HvacVehicleApi {


    /**
     * svcReqId is appended only when serviceRequestId is non-null.
     */
    @GET("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/hvac")
    fun getHvacVehicleStatus(
        @Path("accountId") accountId: String?,
        @Path("vin") vin: String?,
        @Query("svcReqId") serviceRequestId: String?,
        callback: Callback<RemoteHvacResponse>
    )

    /**
     * The PUT sends a RemoteHvacPutRequest body. requestedState is an optional query parameter
     * that Retrofit leaves out when null, while conversationId, accountId and vin must be
     * non-null.
     */
    @PUT("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/hvac")
    fun hvacVehiclePut(
        @Header("CV-ConversationId") conversationId: String, @Path("accountId") accountId: String,
        @Path("vin") vin: String, @Query("requestedState") stateRequested: String?,
        @Body body: RemoteHvacPutRequest,
        callback: Callback<RemoteHvacResponse>
    )
}
