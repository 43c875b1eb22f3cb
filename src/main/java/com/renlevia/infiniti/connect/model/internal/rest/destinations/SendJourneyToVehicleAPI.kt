/*
 * Declares the Retrofit endpoints that send a JourneyPayload to one vehicle of one account, named
 * by accountId and vin, and deliver the outcome asynchronously through a Callback of
 * EmptyResponse.
 */
package com.renlevia.infiniti.connect.model.internal.rest.destinations

import com.renlevia.connect.shared.model.entities.response.EmptyResponse
import com.renlevia.infiniti.connect.model.entities.request.destinations.JourneyPayload

import retrofit.Callback
import retrofit.http.Body
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path

/**
 *  API to send a Journey to the vehicle.
 */

interface SendJourneyToVehicleAPI {
    @POST("/information/accounts/{accountId}/vehicles/{vin}/journey")
    fun sendJourneyToVehicle(@Path("accountId") accountId: String?,
                        @Path("vin") vin: String?,
                        @Body request: JourneyPayload, callback: Callback<EmptyResponse>)

    /**
     * Same path and body as the POST above, with only the HTTP method differing;
     * PutJourneyServiceImpl is the caller that uses it.
     */
    @PUT("/information/accounts/{accountId}/vehicles/{vin}/journey")
    fun sendJourneyToVehiclePut(@Path("accountId") accountId: String?,
                        @Path("vin") vin: String?,
                        @Body request: JourneyPayload, callback: Callback<EmptyResponse>)
}
