/*
 * Declares Retrofit calls for one vehicle's status resource. All of them use the path
 * /telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/vehicleStatus and run asynchronously:
 * each returns nothing and passes its parsed result or failure to the trailing Callback. A GET
 * reads the status directly, a POST with a Pin body gets back a RemoteServiceResponse, and a GET
 * with one extra serviceRequestId segment reads a VehicleStatusPolling result.
 */
package com.renlevia.connect.shared.model.internal.rest

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatus
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatusPolling
import com.renlevia.connect.shared.model.entities.requests.Pin
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.POST
import retrofit.http.Path

interface StatusViewAPI {
    /**
     * With accountId A1 and vin V9, the request goes to
     * /telemetry/accounts/A1/vehicles/V9/telemetry/vehicleStatus.
     */
    @GET("/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/vehicleStatus")
    fun getStatusView(@Header("CV-ConversationId") cvConversationID: String,
                      @Path("accountId") accountId: String, @Path("vin") vin: String,
                      statusViewCallbackCallback: Callback<VehicleStatus>)

    @POST("/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/vehicleStatus")
    fun getStatusViewPost(@Header("CV-ConversationId") cvConversationID: String?, @Body pin: Pin,
                          @Path("accountId") accountId: String, @Path("vin") vin: String,
                          statusViewCallbackCallback: Callback<RemoteServiceResponse>)

    @GET("/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/vehicleStatus/{serviceRequestId}")
    fun getStatusViewPolling(@Header("CV-ConversationId") cvConversationID: String?,
                             @Path("accountId") accountId: String?, @Path("vin") vin: String?,
                             @Path("serviceRequestId") serviceRequestId: String?,
                             statusViewCallbackCallback: Callback<VehicleStatusPolling>)
}
