/*
 * Runs a TomTom geocode search for a free-text query and returns either the parsed POI search
 * response or an error through a callback supplied by the caller. getTomTomPoiSearch stores the
 * query and the callback, then calls request. execute sends the stored query with the fixed app id
 * and language. handleResponse or handleError forward the outcome to the stored callback.
 */
package com.renlevia.connect.shared.model.internal.service.irp

import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.irp.PoiSearchResponse
import com.renlevia.connect.shared.model.internal.rest.irp.TomTomApi
import com.renlevia.connect.shared.model.service.irp.TomTomGeocodeService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import retrofit.Callback
import retrofit.client.Response
import java.net.HttpURLConnection

class TomTomGeocodeServiceImp : SXMTelematicsService<PoiSearchResponse>(), TomTomGeocodeService {

    private lateinit var callback: TomTomGeocodeService.TomTomGeocodeServiceCallback
    private lateinit var query: String
    private val appId = "YOUR_TOMTOM_APP_ID"
    /**
     * Never reassigned, so every search is sent with EN-US.
     */
    private var language: String = "EN-US"

    override fun getTomTomPoiSearch(
        querySearch: String,
        geocodeCallback: TomTomGeocodeService.TomTomGeocodeServiceCallback
    ) {
        // Both fields are lateinit and are read by execute and the handlers, so they are assigned
        // before request is called.
        query = querySearch
        callback = geocodeCallback
        request("")
    }

    override fun handleResponse(responseEntity: PoiSearchResponse, retrofitResponse: Response?, conversationId: String?) {
        callback.onTomTomGeocodeSuccess(responseEntity)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onTomTomGeocodeFailure(sxmTelematicsError)
    }

    override fun execute(callback: Callback<PoiSearchResponse>) {
        try {
            val tomTomRestApi = SXMSessionManager.getSessionManager().tomTomRestAdapter
            tomTomRestApi.create(TomTomApi::class.java)
                .getGeoCode(appId, query, language, 1, callback)
        } catch (e: Exception) {
            // A failure to get the adapter or start the call is reported to the stored callback as
            // HTTP 500 instead of going through handleError.
            this.callback.onTomTomGeocodeFailure(SXMTelematicsError(HttpURLConnection.HTTP_INTERNAL_ERROR))
        }
    }
}
