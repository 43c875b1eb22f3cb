/*
 * Provides three asynchronous calls against one vehicle's location resource: a POST carrying a
 * Pin, a GET for the last stored location, and a GET that reads one request by its
 * serviceRequestId. Each call sends the CV-ConversationId header and delivers its parsed reply to
 * the Callback, which must stay the last parameter.
 */
package com.renlevia.connect.shared.model.internal.rest.carfinder;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.carfinder.CarLocation;
import com.renlevia.connect.shared.model.entities.requests.Pin;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface CarFinderAPI  {

    /**
     * This call's reply is parsed as RemoteServiceResponse, not CarLocation, and the Pin is sent
     * as the JSON body before the path values are bound by name.
     */
    @POST("/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/location")
	public
	void findCarLocation(
            @Header("CV-ConversationId") String conversationId,
            @Body Pin pin,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            Callback<RemoteServiceResponse> findCarRESTCallback
    );

    @GET("/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/location")
	public
	void carLocationLastStatus(
            @Header("CV-ConversationId") String conversationId,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            Callback<CarLocation> carLastStatusResponse
    );

    /**
     * serviceRequestId adds a further path segment, so this reads a single request while the GET
     * above reads the bare location resource.
     */
    @GET("/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/location/{serviceRequestId}")
	public
	void carLocationMonitoring(
            @Header("CV-ConversationId") String conversationId,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            @Path("serviceRequestId") String serviceRequestId,
            Callback<CarLocation> carLocationResponse
    );

}
