/*
 * Fetches aggregated trip summaries for a vehicle over an optional date range and passes the
 * parsed response or error to a callback supplied by the caller. getTripSummaries stores the
 * callback, VIN, dates and aggregator, then calls request with the conversation id. execute reads
 * those fields together with the current account id to make the call. handleResponse and
 * handleError forward to the stored callback. The conversation id is neither kept nor sent with
 * the API call.
 */
package com.renlevia.connect.shared.model.internal.service.drivinganalysis

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.DrivingAnalysisResponse
import com.renlevia.connect.shared.model.internal.rest.summary.DrivingAnalysisApi
import com.renlevia.connect.shared.model.service.drivinganalysis.DrivingAnalysisService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import retrofit.Callback
import retrofit.client.Response

class DrivingAnalysisImpl : SXMTelematicsService<DrivingAnalysisResponse>(), DrivingAnalysisService {

    private lateinit var callback: DrivingAnalysisService.DrivingAnalysisCallback
    private lateinit var vin: String
    /**
     * The start and end dates stay null when omitted and are passed to the API unchanged.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    private lateinit var aggregator: String


    override fun handleResponse(responseEntity: DrivingAnalysisResponse, retrofitResponse: Response?, conversationId: String?) {
        callback.onDrivingAnalysisSuccess(responseEntity)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onDrivingAnalysisFailure(sxmTelematicsError)
    }

    override fun getTripSummaries(vin: String, conversationId: String, startDate: String?, endDate: String?, aggregator: String, drivingAnalysisCallback: DrivingAnalysisService.DrivingAnalysisCallback) {
        this.callback = drivingAnalysisCallback
        this.vin = vin
        this.startDate = startDate
        this.endDate = endDate
        this.aggregator = aggregator
        request(conversationId)
    }

    override fun execute(callback: Callback<DrivingAnalysisResponse>) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            // This uses the session's electricVehicleTokenAdapter rather than restAdapter, so the
            // call goes through that adapter.
            val summaryApi = sessionManager.electricVehicleTokenAdapter.create(DrivingAnalysisApi::class.java)
            summaryApi.getTripsSummary(SXMAccount.getInstance().accountId, vin, startDate, endDate, aggregator, callback)
        } catch (exp: Exception) {
            // This catches any Exception, not only IOException, and reports it to the stored
            // callback as error code 500. The explicit this selects the field over the Retrofit
            // callback parameter of the same name.
            this.callback.onDrivingAnalysisFailure(SXMTelematicsError(500))
        }
    }
}
