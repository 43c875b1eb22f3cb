package com.renlevia.connect.shared.model.internal.service.irp

import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.requests.poi.POISearch
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress
import com.renlevia.connect.shared.model.internal.rest.poi.SearchPOIAPI
import com.renlevia.connect.shared.model.service.irp.GoogleNearbyRouteSearchService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import retrofit.Callback
import retrofit.client.Response

/**
 * This class is responsible for providing all the data initialization requirements needed.
 * Any request to this class will yield a POIAddress list from IRP.
 * When the data has been received or an error, one of the methods of GoogleNearbyRouteSearchServiceCallback will be called.
 */
class GoogleNearbyRouteSearchServiceImpl : SXMTelematicsService<List<POIAddress>>(),
    GoogleNearbyRouteSearchService {
    /**
     * Set on every getGoogleNearbyRouteSearch call and read only when a result arrives, so a
     * result that arrives after a second call goes to the newer callback.
     */
    private lateinit var callback: GoogleNearbyRouteSearchService.GoogleNearbyRouteSearchServiceCallback
    private lateinit var conversationId: String
    private lateinit var poiSearch: POISearch

    /**
     * Executes all the necessary objects to get the data from IRP.
     */
    override fun getGoogleNearbyRouteSearch(
        conversationId: String,
        poiSearch: POISearch,
        googleNearbyRouteSearchServiceCallback: GoogleNearbyRouteSearchService.GoogleNearbyRouteSearchServiceCallback
    ) {
        // execute reads these lateinit fields, and reading one before it is assigned throws
        // UninitializedPropertyAccessException, so all three are set before request.
        this.callback= googleNearbyRouteSearchServiceCallback
        this.conversationId = conversationId
        this.poiSearch = poiSearch
        request("")
    }

    override fun handleResponse(responseEntity: List<POIAddress>, retrofitResponse: Response?, conversationId: String?) {
        callback.onGoogleNearbyRouteSearchSuccess(responseEntity)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onGoogleNearbyRouteSearchFailure(sxmTelematicsError)
    }

    override fun execute(callback: Callback<List<POIAddress>>) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val searchPOIAPI = sessionManager.getRestAdapter().create(SearchPOIAPI::class.java)
            searchPOIAPI.searchPoiByLatLongName(conversationId, poiSearch, callback)

        } catch (e: Exception) {
            // The parameter named callback shadows the field, hence this.callback. Any exception
            // while building or starting the call is reported as error 500 on the same failure
            // path as server errors.
            this.callback.onGoogleNearbyRouteSearchFailure(SXMTelematicsError(500))
        }

    }
}
