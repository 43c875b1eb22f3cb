/*
 * Declares asynchronous Retrofit calls for reachable-range and long-distance EV routing,
 * geocoding, point-of-interest search and charging-station availability, all under /irp/v1. Every
 * method sends a CV-APPID header instead of the CV-ConversationId used by the other interfaces,
 * and returns nothing: the parsed response or error arrives in its trailing Callback. Non-null
 * numeric and boolean queries are always sent as their String.valueOf text, and nullable ones are
 * dropped from the URL when null. The three calls that carry a request body use POST, and the
 * other four use GET.
 */
package com.renlevia.connect.shared.model.internal.rest.irp

import com.renlevia.connect.shared.model.entities.requests.irp.AlongRouteSearchRequest
import com.renlevia.connect.shared.model.entities.requests.irp.GeometrySearchRequest
import com.renlevia.connect.shared.model.entities.requests.irp.LongDistanceEvBodyRequest
import com.renlevia.connect.shared.model.entities.response.irp.CalculateReachableRangeResponse
import com.renlevia.connect.shared.model.entities.response.irp.ChargingAvailabilityResponse
import com.renlevia.connect.shared.model.entities.response.irp.LongDistanceEvRoutingResponse
import com.renlevia.connect.shared.model.entities.response.irp.PoiSearchResponse
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.POST
import retrofit.http.Path
import retrofit.http.Query

interface TomTomApi {
    /**
     * With energyBudgetInkWh 12.5 and traffic false, the URL carries energyBudgetInkWh=12.5 and
     * traffic=false. The consumption value is passed as a String, so its format is whatever the
     * caller builds.
     */
    @GET("/irp/v1/routing/1/calculateReachableRange/{queryOrigin}/json")
    fun calculateReachableRange(
        @Header("CV-APPID") appId: String,
        @Path("queryOrigin") queryOrigin: String,
        @Query("energyBudgetInkWh") energyBudgetInkWh: Double,
        @Query("constantSpeedConsumptionInkWhPerHundredkm") constantSpeedConsumptionInkWhPerHundredkm: String,
        @Query("vehicleEngineType") vehicleEngineType: String,
        @Query("traffic") traffic: Boolean,
        @Query("travelMode") travelMode: String,
        callback: Callback<CalculateReachableRangeResponse>)

    /**
     * maxDetourTime is a non-null Int, so it is always sent. language, categorySet and
     * connectorSet are left out when null, and the AlongRouteSearchRequest is serialized as the
     * POST body.
     */
    @POST("/irp/v1/search/2/searchAlongRoute/{querySearch}.json")
    fun getAlongRouteSearch(
        @Header("CV-APPID") appId: String,
        @Path("querySearch") querySearch: String,
        @Query("language") language: String?,
        @Query("categorySet") categorySet: String?,
        @Query("connectorSet") connectorSet: String?,
        @Query("maxDetourTime") maxDetourTime: Int,
        @Body route: AlongRouteSearchRequest,
        callback: Callback<PoiSearchResponse>)

    /**
     * This is the only call here with no path parameter. chargingAvailability is always sent,
     * while connectorSet and maxPowerKW are dropped from the URL when null.
     */
    @GET("/irp/v1/search/2/chargingAvailability.json")
    fun getChargingStationAvailability(@Header("CV-APPID") appId: String,
                                       @Query("chargingAvailability") chargingAvailability: String,
                                       @Query("connectorSet") connectorSet: String?,
                                       @Query("maxPowerKW") maxPowerKW: Double?,
                                       callback: Callback<ChargingAvailabilityResponse>)

    /**
     * The four charge levels are non-null Doubles that always appear in the query, so the caller
     * must supply every one. departAt is left out when depart is null.
     */
    @POST("/irp/v1/routing/1/calculateLongDistanceEVRoute/{queryOriginDestination}/json")
    fun getEvLongRoute(@Header("CV-APPID") appId: String,
                       @Path("queryOriginDestination") queryOriginDestination: String,
                       @Body longDistanceRequest: LongDistanceEvBodyRequest,
                       @Query("vehicleEngineType") vehicleEngineType: String,
                       @Query("constantSpeedConsumptionInkWhPerHundredkm") constantSpeedConsumptionInkWhPerHundredkm: String,
                       @Query("currentChargeInkWh") currentChargeInkWh: Double,
                       @Query("maxChargeInkWh") maxChargeInkWh: Double,
                       @Query("minChargeAtDestinationInkWh") minChargeAtDestinationInkWh: Double,
                       @Query("minChargeAtChargingStopsInkWh") minChargeAtChargingStopsInkWh: Double,
                       @Query("departAt") depart: String?,
                       callback: Callback<LongDistanceEvRoutingResponse>)

    /**
     * limit is always sent, for example as limit=5, and language only when it is non-null.
     */
    @GET("/irp/v1/search/2/geocode/{querySearch}.json")
    fun getGeoCode(@Header("CV-APPID") appId: String,
                   @Path("querySearch") querySearch: String,
                   @Query("language") language: String?,
                   @Query("limit") limit: Int, callback: Callback<PoiSearchResponse>)

    @POST("/irp/v1/search/2/geometrySearch/{querySearch}.json")
    fun getGeometricSearch( @Header("CV-APPID") appId: String,
            @Path("querySearch") querySearch: String,
            @Query("language") language: String?,
            @Query("categorySet") categorySet: String?,
            @Query("connectorSet") connectorSet: String?,
            @Body geometryList: GeometrySearchRequest,
            callback: Callback<PoiSearchResponse>
    )

    /**
     * lat and lon are separate nullable queries, so passing only one of them sends only that one.
     */
    @GET("/irp/v1/search/2/poiSearch/{querySearch}.json")
    fun getPoi( @Header("CV-APPID") appId: String,
            @Path("querySearch") querySearch: String,
            @Query("language") language: String?,
            @Query("categorySet") categorySet: String?,
            @Query("connectorSet") connectorSet: String?,
            @Query("lat") lat: Double?,
            @Query("lon") lon: Double?,
            @Query("countrySet") countrySet: String?,
            callback: Callback<PoiSearchResponse>
    )
}
