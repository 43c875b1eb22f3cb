/*
 * Asks the session's TomTom REST adapter for a charging station's availability, optionally
 * filtered by connector set and maximum power, and delivers the result to a callback supplied by
 * the caller. getChargingAvailability copies its arguments and the callback into fields and then
 * calls request. execute builds the API from the adapter and passes those fields along with the
 * Retrofit callback. handleResponse and handleError relay success or failure to the stored
 * callback.
 */
package com.renlevia.connect.shared.model.internal.service.irp

import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.irp.ChargingAvailabilityResponse
import com.renlevia.connect.shared.model.internal.rest.irp.TomTomApi
import com.renlevia.connect.shared.model.service.irp.TomTomChargingAvailabilityService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import retrofit.Callback
import retrofit.client.Response
import java.net.HttpURLConnection

class TomTomChargingAvailabilityServiceImpl : SXMTelematicsService<ChargingAvailabilityResponse>(),
    TomTomChargingAvailabilityService {

    private lateinit var callback: TomTomChargingAvailabilityService.TomTomChargingAvailabilityServiceCallback
    private var appId = ""
    private var chargingAvailability = ""
    /**
     * Each getChargingAvailability call overwrites this and maxPowerKW, even with null, so these
     * defaults do not carry into a request made after a call.
     */
    private var connectorSet: String? = "IEC62196Type1CCS"
    private var maxPowerKW: Double? = 130.0

    override fun getChargingAvailability(
        appId: String,
        chargingAvailability: String,
        connectorSet: String?,
        maxPowerKW: Double?,
        callback: TomTomChargingAvailabilityService.TomTomChargingAvailabilityServiceCallback
    ) {
        this.appId = appId
        this.chargingAvailability = chargingAvailability
        this.connectorSet = connectorSet
        this.maxPowerKW = maxPowerKW
        this.callback = callback
        request("")
    }

    override fun handleResponse(
        responseEntity: ChargingAvailabilityResponse,
        retrofitResponse: Response?,
        conversationId: String?
    ) {
        callback.onTomTomChargingAvailabilitySuccess(responseEntity)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onTomTomChargingAvailabilityFailure(sxmTelematicsError)
    }

    override fun execute(callback: Callback<ChargingAvailabilityResponse>) {
        try {
            val tomTomRestApi = SXMSessionManager.getSessionManager().tomTomRestAdapter
            tomTomRestApi.create(TomTomApi::class.java)
                .getChargingStationAvailability(appId, chargingAvailability, connectorSet, maxPowerKW, callback)
        } catch (e: Exception) {
            // Exceptions thrown before the call is handed to Retrofit are reported to the stored
            // callback as HTTP 500, without passing through handleError.
            this.callback.onTomTomChargingAvailabilityFailure(SXMTelematicsError(HttpURLConnection.HTTP_INTERNAL_ERROR))
        }
    }
}
