/*
 * Callback contract for a POI search within geometries. Besides the app id and query, it takes
 * optional language, categorySet and connectorSet strings and a GeometrySearchRequest. It answers
 * with a PoiSearchResponse or an SXMTelematicsError.
 */
package com.renlevia.connect.shared.model.service.irp

import com.renlevia.connect.shared.model.entities.requests.irp.GeometrySearchRequest
import com.renlevia.connect.shared.model.entities.response.irp.PoiSearchResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface TomTomGeometrySearchService {
    fun getGeometrySearch(appId: String, querySearch: String, language: String?, categorySet: String?, connectorSet: String?, geometryList: GeometrySearchRequest, geometrySearchServiceCallback: TomTomGeometrySearchServiceCallback)

    interface TomTomGeometrySearchServiceCallback {
        fun onTomTomGeometrySearchSuccess(poiSearchResponse: PoiSearchResponse)

        fun onTomTomGeometrySearchFailure(sxmTelematicsError: SXMTelematicsError)
    }
}
