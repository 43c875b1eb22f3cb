/*
 * Callback contract that takes only a query string, with no app id, and answers with a
 * PoiSearchResponse or an SXMTelematicsError.
 */
package com.renlevia.connect.shared.model.service.irp

import com.renlevia.connect.shared.model.entities.response.irp.PoiSearchResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface TomTomGeocodeService {
    fun getTomTomPoiSearch(querySearch: String, geocodeCallback: TomTomGeocodeServiceCallback)

    interface TomTomGeocodeServiceCallback {
        fun onTomTomGeocodeSuccess(poiSearchResponse: PoiSearchResponse)

        fun onTomTomGeocodeFailure(sxmTelematicsError: SXMTelematicsError)
    }
}
