/*
 * Manages a vehicle's route under .../vehicles/{vin}/route: read it, read it with a service
 * request id, replace it, or delete one by id. Every call is an asynchronous Retrofit call with a
 * trailing Callback and carries a CV-ConversationId header. All calls except the PUT answer with
 * RouteResponse.
 */
package com.renlevia.connect.shared.model.internal.rest.irp

import com.renlevia.connect.shared.model.entities.response.irp.RouteObj
import com.renlevia.connect.shared.model.entities.response.irp.RoutePutResponse
import com.renlevia.connect.shared.model.entities.response.irp.RouteResponse
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query

interface RouteAPI {

    /**
     * The id path segment selects which route is deleted; for example, id R7 gives
     * .../vehicles/{vin}/route/R7.
     */
    @DELETE("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/route/{id}")
    fun routeDelete(
        @Header("CV-ConversationId") conversationId: String?,
        @Path("accountId") accountId: String?,
        @Path("vin") vin: String?,
        @Path("id") id: String?,
        routeDeleteCallback: Callback<RouteResponse>
    )

    @GET("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/route")
    fun routeGet( @Header("CV-ConversationId") conversationId: String?,
            @Path("accountId") accountId: String?,
            @Path("vin") vin: String?,
            routeGetCallback: Callback<RouteResponse>
    )

    /**
     * This is the same GET as routeGet plus a svcReqId query parameter, which Retrofit leaves out
     * when svcReqId is null.
     */
    @GET("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/route")
    fun routeGetStatus(
        @Header("CV-ConversationId") conversationId: String?,
        @Path("accountId") accountId: String?,
        @Path("vin") vin: String?,
        @Query("svcReqId") svcReqId: String?,
        routeStatusCallback: Callback<RouteResponse>
    )

    /**
     * Sends the RouteObj as the body and parses the reply as RoutePutResponse rather than
     * RouteResponse.
     */
    @PUT("/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/route")
    fun routePut(
        @Header("CV-ConversationId") conversationId: String?,
        @Path("accountId") accountId: String?,
        @Path("vin") vin: String?,
        @Body body: RouteObj,
        callback: Callback<RoutePutResponse>
    )
}
