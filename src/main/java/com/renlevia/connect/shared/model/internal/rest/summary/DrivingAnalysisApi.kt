/*
 * Declares two Retrofit GETs for one account's vehicle, both scoped by accountId and VIN in the
 * path and bounded by optional start and end query values: one returns aggregated trip history,
 * the other a list of trips.
 */
package com.renlevia.connect.shared.model.internal.rest.summary

import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.DrivingAnalysisResponse
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.TripsResponse
import retrofit.Callback
import retrofit.http.GET
import retrofit.http.Path
import retrofit.http.Query

interface DrivingAnalysisApi {

    /**
     * aggregatorType is the only non-null query value here; a null start or end is left out of the
     * URL by Retrofit.
     */
    @GET("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/history/trip")
    fun getTripsSummary (@Path("accountId") accountId: String,
                         @Path("vin") vin: String,
                         @Query("start") startDate: String?,
                         @Query("end") endDate: String?,
                         @Query("aggregatorType") aggregator: String,
                         callback: Callback<DrivingAnalysisResponse>)

    @GET("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/trips")
    fun getTrips (@Path("accountId") accountId: String,
                  @Path("vin") vin: String,
                  @Query("start") startDate: String?,
                  @Query("end") endDate: String?,
                  callback: Callback<TripsResponse>)

}
