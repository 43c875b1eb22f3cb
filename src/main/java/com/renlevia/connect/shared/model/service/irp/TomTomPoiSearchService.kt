/*
 * Callback contract for a POI search by query, with optional language, categorySet and
 * connectorSet strings and an optional lat and lon. The callback gets a PoiSearchResponse or an
 * SXMTelematicsError.
 */
package com.renlevia.connect.shared.model.service.irp

import com.renlevia.connect.shared.model.entities.response.irp.PoiSearchResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface TomTomPoiSearchService {
    fun getTomTomPoiSearch(appId: String, querySearch: String, language: String?, categorySet: String?, connectorSet: String?, lat: Double?, lon: Double?, poiSearchServiceCallback: TomTomPoiSearchServiceCallback)

    interface TomTomPoiSearchServiceCallback {
        fun onTomTomPoiSearchSuccess(poiSearchResponse: PoiSearchResponse)

        fun onTomTomPoiSearchFailure(sxmTelematicsError: SXMTelematicsError)
    }
}
