/*
 * Runs a TomTom point-of-interest search and passes the parsed result or an error to a callback
 * supplied by the caller. getTomTomPoiSearch stores the query parameters and the callback in
 * fields, then calls the inherited request method. execute reads those fields to start getPoi, and
 * handleResponse and handleError forward the outcome to the stored callback. A later search on the
 * same instance overwrites the fields of an earlier one.
 */
package com.renlevia.connect.shared.model.internal.service.irp

import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.irp.PoiSearchResponse
import com.renlevia.connect.shared.model.internal.rest.irp.TomTomApi
import com.renlevia.connect.shared.model.service.irp.TomTomPoiSearchService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import retrofit.Callback
import retrofit.client.Response

@Suppress("PropertyName")
class TomTomPoiSearchImpl : SXMTelematicsService<PoiSearchResponse>(), TomTomPoiSearchService {

    private lateinit var callback: TomTomPoiSearchService.TomTomPoiSearchServiceCallback

    private var api_key = ""
    private var query = ""
    /**
     * These nullable filters and the coordinates below are forwarded to getPoi exactly as given,
     * including null values.
     */
    private var language: String? = null
    private var categorySet: String? = null
    private var connectorSet: String? = null
    private var lat: Double? = null
    private var lon: Double? = null


    override fun getTomTomPoiSearch(appId: String, querySearch: String, language: String?,
                                    categorySet: String?, connectorSet: String?,
                                    lat: Double?, lon: Double?,
                                    poiSearchServiceCallback: TomTomPoiSearchService.TomTomPoiSearchServiceCallback) {
        api_key = appId
        query = querySearch
        this.language = language
        this.categorySet = categorySet
        this.connectorSet = connectorSet
        this.lat = lat
        this.lon = lon
        callback = poiSearchServiceCallback
        request("")
    }

    override fun handleResponse(responseEntity: PoiSearchResponse, retrofitResponse: Response?, conversationId: String?) {
        callback.onTomTomPoiSearchSuccess(responseEntity)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onTomTomPoiSearchFailure(sxmTelematicsError)
    }

    override fun execute(callback: Callback<PoiSearchResponse>) {
        try {
            SXMSessionManager.getSessionManager()
                    .tomTomRestAdapter
                    .create(TomTomApi::class.java)
                    .getPoi(api_key, query, language, categorySet, connectorSet, lat, lon, "US,CA,MX", callback)
        } catch (e: Exception) {
            // Exceptions raised while creating or starting the call go straight to the stored
            // callback as SXMTelematicsError(500), not through handleError.
            this.callback.onTomTomPoiSearchFailure(SXMTelematicsError(500))
        }
    }
}
