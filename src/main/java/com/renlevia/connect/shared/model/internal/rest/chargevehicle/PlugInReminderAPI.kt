/*
 * Reads and updates a vehicle's plug-in reminder at a single path,
 * .../vehicles/{vin}/alerts/charges/plugin-reminder. The asynchronous Retrofit calls here all
 * deliver their results as PlugInReminderResponse.
 */
package com.renlevia.connect.shared.model.internal.rest.chargevehicle

import com.renlevia.connect.shared.model.entities.response.chargevehicle.PlugInReminderObj
import com.renlevia.connect.shared.model.entities.response.chargevehicle.PlugInReminderResponse
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query

interface PlugInReminderAPI {

    @GET("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/alerts/charges/plugin-reminder")
    fun plugInReminderGet(
        @Path("accountId") accountId: String?,
        @Path("vin") vin: String?,
        @Query("svcReqId") serviceRequestId: String?,
        callback: Callback<PlugInReminderResponse>
    )

    /**
     * Builds the same GET as plugInReminderGet: the path is the same, and svcReqId is sent as the
     * svcReqId query parameter or left out when null.
     */
    @GET("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/alerts/charges/plugin-reminder")
    fun plugInReminderGetStatus(
        @Path("accountId") accountId: String?,
        @Path("vin") vin: String?,
        @Query("svcReqId") svcReqId: String?,
        callback: Callback<PlugInReminderResponse>
    )

    /**
     * The PUT carries the PlugInReminderObj as the request body. Here accountId and vin are
     * non-null, unlike in the two GET calls.
     */
    @PUT("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/alerts/charges/plugin-reminder")
    fun plugInReminderPut(
        @Header("CV-ConversationId") conversationId: String?,
        @Path("accountId") accountId: String,
        @Path("vin") vin: String,
        @Body body: PlugInReminderObj,
        callback: Callback<PlugInReminderResponse>
    )
}
