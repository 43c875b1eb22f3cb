/*
 * Sends a TomTom geometry search, which pairs a text query with a GeometrySearchRequest and
 * optional language, category set and connector set filters. The POI search response or an error
 * goes to a callback supplied by the caller. getGeometrySearch copies every argument into fields,
 * stores the callback last, and then calls request. execute passes those fields with the Retrofit
 * callback to getGeometricSearch, and handleResponse or handleError forward the outcome to the
 * stored callback.
 */
package com.renlevia.connect.shared.model.internal.service.irp

import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.requests.irp.GeometrySearchRequest
import com.renlevia.connect.shared.model.entities.response.irp.PoiSearchResponse
import com.renlevia.connect.shared.model.internal.rest.irp.TomTomApi
import com.renlevia.connect.shared.model.service.irp.TomTomGeometrySearchService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import retrofit.Callback
import retrofit.client.Response
import java.net.HttpURLConnection

class TomTomGeometrySearchServiceImpl : SXMTelematicsService<PoiSearchResponse>(), TomTomGeometrySearchService {

    private lateinit var callback: TomTomGeometrySearchService.TomTomGeometrySearchServiceCallback
    private var appId = ""
    private var querySearch = ""
    /**
     * Null is stored as given and passed unchanged to getGeometricSearch, as are categorySet and
     * connectorSet.
     */
    private var language: String? = null
    private var categorySet: String? = null
    private var connectorSet: String? = null
    private lateinit var geometryList: GeometrySearchRequest

    override fun getGeometrySearch(
        appId: String,
        querySearch: String,
        language: String?,
        categorySet: String?,
        connectorSet: String?,
        geometryList: GeometrySearchRequest,
        geometrySearchServiceCallback: TomTomGeometrySearchService.TomTomGeometrySearchServiceCallback
    ) {
        this.appId = appId
        this.querySearch = querySearch
        this.language = language
        this.categorySet = categorySet
        this.connectorSet = connectorSet

        // geometryList and callback are lateinit, so reading them before this assignment would
        // throw; setting them before request avoids that.
        this.geometryList = geometryList
        callback = geometrySearchServiceCallback
        request("")
    }

    override fun handleResponse(responseEntity: PoiSearchResponse, retrofitResponse: Response?, conversationId: String?) {
        callback.onTomTomGeometrySearchSuccess(responseEntity)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onTomTomGeometrySearchFailure(sxmTelematicsError)
    }

    override fun execute(callback: Callback<PoiSearchResponse>) {
        try {
            val tomTomRestApi = SXMSessionManager.getSessionManager().tomTomRestAdapter
            tomTomRestApi.create(TomTomApi::class.java)
                .getGeometricSearch(appId, querySearch, language, categorySet, connectorSet, geometryList, callback)
        } catch (e: Exception) {
            // An exception from the adapter or from setting up the call reaches the stored
            // callback as HTTP 500, not through handleError.
            this.callback.onTomTomGeometrySearchFailure(SXMTelematicsError(HttpURLConnection.HTTP_INTERNAL_ERROR))
        }
    }
}
