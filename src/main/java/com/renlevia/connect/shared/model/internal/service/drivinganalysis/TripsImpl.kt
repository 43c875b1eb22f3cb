/*
 * Retrieves trips for a vehicle within an optional date range and hands the response or error to a
 * callback supplied by the caller. getTrips saves the callback, VIN and dates, then calls request.
 * execute uses those fields with the current account id, and the handle methods forward to the
 * saved callback. It uses the same DrivingAnalysisApi and adapter as DrivingAnalysisImpl but sends
 * no aggregator.
 */
package com.renlevia.connect.shared.model.internal.service.drivinganalysis

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.TripsResponse
import com.renlevia.connect.shared.model.internal.rest.summary.DrivingAnalysisApi
import com.renlevia.connect.shared.model.service.drivinganalysis.TripsService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import retrofit.Callback
import retrofit.client.Response

class TripsImpl : SXMTelematicsService<TripsResponse>(), TripsService {

    private lateinit var callback: TripsService.TripsCallback
    private lateinit var vin: String
    private var startDate: String? = null
    private var endDate: String? = null

    override fun handleResponse(responseEntity: TripsResponse, retrofitResponse: Response?, conversationId: String?) {
        callback.onTripsSuccess(responseEntity)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onTripsFailure(sxmTelematicsError)
    }

    override fun getTrips(vin: String, conversationId: String, startDate: String?, endDate: String?, tripsCallback: TripsService.TripsCallback) {
        this.callback = tripsCallback
        this.vin = vin
        this.startDate = startDate
        this.endDate = endDate
        // The request is issued only after all fields are set, since execute reads them.
        request(conversationId)
    }

    override fun execute(callback: Callback<TripsResponse>) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val tripsApi = sessionManager.electricVehicleTokenAdapter.create(DrivingAnalysisApi::class.java)
            tripsApi.getTrips(SXMAccount.getInstance().accountId, vin, startDate, endDate, callback)
        } catch (exp: Exception) {
            // Any Exception, not only IOException, becomes error code 500 for the saved callback.
            // The explicit this selects the field over the Retrofit parameter of the same name.
            this.callback.onTripsFailure(SXMTelematicsError(500))
        }
    }
}
