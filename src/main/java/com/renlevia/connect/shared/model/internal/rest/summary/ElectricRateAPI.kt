/*
 * Declares a Retrofit GET and POST on the same per-vehicle energy-unit-cost path: the GET takes
 * only the VIN, while the POST also sends an EnergyUnitCostBody and a conversation header; both
 * reply through the callback.
 */
package com.renlevia.connect.shared.model.internal.rest.summary

import com.renlevia.connect.shared.model.entities.response.summary.EnergyUnitCostBody
import com.renlevia.connect.shared.model.entities.response.summary.EnergyUnitCostResponse
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.POST
import retrofit.http.Path

interface ElectricRateAPI {

    @GET("/kamereon/v1/cars/{vin}/energy-unit-cost")
    fun electricRateGet(
        @Path("vin") vin: String?,
        callback: Callback<EnergyUnitCostResponse>,
    )

    /**
     * A null conversationId leaves the CV-ConversationId header out of the request.
     */
    @POST("/kamereon/v1/cars/{vin}/energy-unit-cost")
    fun electricRatePost(
        @Header("CV-ConversationId") conversationId: String?,
        @Path("vin") vin: String,
        @Body body: EnergyUnitCostBody,
        callback: Callback<EnergyUnitCostResponse>,
    )

}
