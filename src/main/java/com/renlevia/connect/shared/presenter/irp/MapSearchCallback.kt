/*
 * Callbacks for map searches. Each result arrives through the success method for its source:
 * TomTom POI search, reachable range, Google POI search or nearby-route search. Any failure goes
 * to onMapSearchFailure.
 */
package com.renlevia.connect.shared.presenter.irp

import com.renlevia.connect.shared.model.entities.response.irp.CalculateReachableRangeResponse
import com.renlevia.connect.shared.model.entities.response.irp.PoiSearchResponse
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface MapSearchCallback {

    fun onTomTomSearchSuccess(poiSearchResponse: PoiSearchResponse)

    fun onGooglePoiSearchSuccess(poiAddresses: MutableList<POIAddress>?, conversationId: String?)

    fun onTomTomSearchRangeSuccess(calculateReachableRange: CalculateReachableRangeResponse)

    /**
     * conversationId defaults to null, so a failure can be reported without one.
     */
    fun onMapSearchFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String? = null)

    fun onNearbyRouteSearchSuccess(poiAddressList: List<POIAddress>)
}
