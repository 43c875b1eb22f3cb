/*
 * Requests the reachable range around an origin for a given energy budget through the session's
 * TomTom REST adapter, and hands the parsed result or an error to a callback supplied by the
 * caller. calculateReachableRange copies its arguments and the callback into fields, then calls
 * the base class's request. execute reads those fields to start the Retrofit call, and
 * handleResponse and handleError pass the outcome on to the stored callback. All per-call data
 * lives in fields, so a second call overwrites the arguments and the callback that later responses
 * use.
 */
package com.renlevia.connect.shared.model.internal.service.irp

import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.irp.CalculateReachableRangeResponse
import com.renlevia.connect.shared.model.internal.rest.irp.TomTomApi
import com.renlevia.connect.shared.model.service.irp.TomTomCalculateReachableRangeService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import retrofit.Callback
import retrofit.client.Response
import java.net.HttpURLConnection

class TomTomCalculateReachableRangeImpl : SXMTelematicsService<CalculateReachableRangeResponse>(),
    TomTomCalculateReachableRangeService {

    private lateinit var callback: TomTomCalculateReachableRangeService.TomTomCalculateReachableRangeCallback
    private var appId = ""
    private var queryOrigin = ""
    private var energyBudgetInkWh = 0.0
    /**
     * Overwritten by each calculateReachableRange call, so the value sent is always the caller's.
     */
    private  var constantSpeedConsumptionInkWhPerHundredkm = "32,10.87:77,18.01"
    /**
     * calculateReachableRange never assigns traffic, engineType or travelMode, so every request
     * sends true, "electric" and "car".
     */
    private  var traffic = true
    private var engineType = "electric"
    private var travelMode = "car"

    override fun calculateReachableRange(
        appId: String,
        queryOrigin: String,
        energyBudgetInkWh: Double,
        constantSpeedConsumptionInkWhPerHundredkm: String,
        callback: TomTomCalculateReachableRangeService.TomTomCalculateReachableRangeCallback
    ) {
        this.appId = appId
        this.queryOrigin = queryOrigin
        this.constantSpeedConsumptionInkWhPerHundredkm = constantSpeedConsumptionInkWhPerHundredkm
        this.energyBudgetInkWh = energyBudgetInkWh
        this.callback = callback
        // execute reads the fields assigned above, so they must be set before request is called.
        request("")
    }

    override fun handleResponse(
        responseEntity: CalculateReachableRangeResponse,
        retrofitResponse: Response?,
        conversationId: String?
    ) {
        callback.onTomTomCalculateReachableRangeSuccess(responseEntity)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onTomTomCalculateReachableRangeFailure(sxmTelematicsError)
    }

    override fun execute(callback: Callback<CalculateReachableRangeResponse>) {
        try {
            val tomTomRestApi = SXMSessionManager.getSessionManager().tomTomRestAdapter
            tomTomRestApi.create(TomTomApi::class.java)
                .calculateReachableRange(appId, queryOrigin, energyBudgetInkWh, constantSpeedConsumptionInkWhPerHundredkm, engineType, traffic, travelMode, callback)
        } catch (e: Exception) {
            // Any exception while getting the adapter or starting the call goes straight to the
            // stored callback as HTTP 500 (HttpURLConnection.HTTP_INTERNAL_ERROR), skipping
            // handleError.
            this.callback.onTomTomCalculateReachableRangeFailure(SXMTelematicsError(HttpURLConnection.HTTP_INTERNAL_ERROR))
        }
    }
}
