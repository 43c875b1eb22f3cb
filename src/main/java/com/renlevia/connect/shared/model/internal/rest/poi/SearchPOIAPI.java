/*
 * Declares a Retrofit endpoint that searches points of interest.
 */
package com.renlevia.connect.shared.model.internal.rest.poi;

import com.renlevia.connect.shared.model.entities.requests.poi.POISearch;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface SearchPOIAPI {
    /**
     * The POISearch body carries all the search criteria, since there are no path or query
     * parameters. Results come back through the callback as a list of addresses.
     */
    @POST("/location/poi")
    void searchPoiByLatLongName(@Header("CV-ConversationId") String conversationId, @Body POISearch poiSearch, Callback<List<POIAddress>> searchPOICallback);
}
