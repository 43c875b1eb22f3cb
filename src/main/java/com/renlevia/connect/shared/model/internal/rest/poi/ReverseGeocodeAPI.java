/*
 * Declares a Retrofit endpoint that turns a coordinate into postal addresses.
 */
package com.renlevia.connect.shared.model.internal.rest.poi;

import com.renlevia.connect.shared.model.entities.requests.poi.Location;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ReverseGeocodeAPI {

    /**
     * The Location is posted as the body and svcReqId is appended as a query parameter. The
     * callback receives a list of address matches.
     */
    @POST("/location/postalAddress")
    void getAddressByLatLong(@Header("CV-ConversationId") String conversationId, @Body Location location, @Query("svcReqId") String serviceRequestId, Callback<List<ReverseGeocodeData>> rgCallBack);
}
