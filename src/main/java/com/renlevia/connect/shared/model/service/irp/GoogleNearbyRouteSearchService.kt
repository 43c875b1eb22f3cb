/*
 * Callback contract for a nearby search along a route, taking a conversation id and a POISearch.
 * The callback receives the matches as a list of POIAddress or an SXMTelematicsError, and neither
 * handler gets the conversation id back.
 */
package com.renlevia.connect.shared.model.service.irp

import com.renlevia.connect.shared.model.entities.requests.poi.POISearch
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface GoogleNearbyRouteSearchService {
    fun getGoogleNearbyRouteSearch(conversationId: String, poiSearch: POISearch, googleNearbyRouteSearchServiceCallback: GoogleNearbyRouteSearchServiceCallback)

    interface GoogleNearbyRouteSearchServiceCallback {
        fun onGoogleNearbyRouteSearchSuccess(poiSearchResponse: List<POIAddress>)

        fun onGoogleNearbyRouteSearchFailure(sxmTelematicsError: SXMTelematicsError)
    }
}
