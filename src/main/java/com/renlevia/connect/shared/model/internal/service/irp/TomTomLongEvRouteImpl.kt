/*
 * Requests a long-distance electric-vehicle route from the TomTom API and reports the result
 * through a callback supplied by the caller. postTomTomLongEvRoute copies its arguments into
 * fields, picks a JSON charging body from the two plug flags, parses it with Gson and then calls
 * the inherited request method. execute reads those same fields to start getEvLongRoute, and
 * handleResponse and handleError forward the outcome to the stored callback. Each instance holds
 * only one request's state at a time, so a later call overwrites the values from an earlier one.
 */
package com.renlevia.connect.shared.model.internal.service.irp

import com.google.gson.Gson
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.requests.irp.LongDistanceEvBodyRequest
import com.renlevia.connect.shared.model.entities.response.irp.LongDistanceEvRoutingResponse
import com.renlevia.connect.shared.model.internal.rest.irp.TomTomApi
import com.renlevia.connect.shared.model.service.irp.TomTomLongEvRouteService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import retrofit.Callback
import retrofit.client.Response

@Suppress("MemberVisibilityCanBePrivate", "PropertyName")
class TomTomLongEvRouteImpl : SXMTelematicsService<LongDistanceEvRoutingResponse>(), TomTomLongEvRouteService {

    /**
     * Assigned only in postTomTomLongEvRoute, so handleResponse, handleError or the catch in
     * execute throws UninitializedPropertyAccessException if it is reached before that call.
     */
    private lateinit var callback: TomTomLongEvRouteService.TomTomLongEvRouteServiceCallback

    private var api_key = ""
    private var maxChargeInkWh = 0.0
    private var minChargeAtDestinationInkWh = 0.0
    private var minChargeAtChargingStopsInkWh = 0.0
    private var currentChargeInkWh = 0.0
    private var locations = ""
    /**
     * Nullable so that a missing departure time reaches getEvLongRoute as null.
     */
    private var depart: String? = null

    private var vehicleEngineType = ""
    private var constantSpeedConsumptionInkWhPerHundredkm = ""

    /**
     * Rebuilt on each postTomTomLongEvRoute call from one of the companion JSON constants, and
     * sent as the request body by execute.
     */
    private lateinit var requestBody: LongDistanceEvBodyRequest

    override fun postTomTomLongEvRoute(
        appId: String,
        queryOriginDestination: String,
        engineType: String,
        constantSpeedConsumptionInkWhPerHundredkm: String,
        currentChargeInkWh: Double,
        maxChargeInkWh: Double,
        minChargeAtDestinationInkWh: Double,
        minChargeAtChargingStopsInkWh: Double,
        departAt: String?,
        plugTypeCss: Boolean,
        PlugTypeJ1: Boolean,
        callback: TomTomLongEvRouteService.TomTomLongEvRouteServiceCallback) {
        // Every field must be assigned before request runs, because execute reads these fields and
        // not the parameters.
        api_key = appId
        locations = queryOriginDestination
        this.vehicleEngineType = engineType
        this.constantSpeedConsumptionInkWhPerHundredkm = constantSpeedConsumptionInkWhPerHundredkm
        this.currentChargeInkWh = currentChargeInkWh
        this.maxChargeInkWh = maxChargeInkWh
        this.minChargeAtDestinationInkWh = minChargeAtDestinationInkWh
        this.minChargeAtChargingStopsInkWh = minChargeAtChargingStopsInkWh
        this.depart = departAt
        this.callback = callback

        // Both flags set or both clear send all three connectors. plugTypeCss alone sends only the
        // DC combo connector; PlugTypeJ1 alone sends only the two AC J1772 connectors.
        val json: String
        if (plugTypeCss && PlugTypeJ1) {
            json = allPlugTypes
        } else {
            if (plugTypeCss) {
                json = cssPlugType
            } else if (PlugTypeJ1) {
                json = j1PlugType
            } else {
                json = allPlugTypes
            }
        }

        val gson = Gson()
        // A new body object is parsed on every call, so separate requests never share one parsed
        // instance.
        requestBody = gson.fromJson(json, LongDistanceEvBodyRequest::class.java)

        // Starts the inherited request flow with a fresh id from Utils.generateConversationId.
        request(Utils.generateConversationId())
    }

    override fun handleResponse(responseEntity: LongDistanceEvRoutingResponse, retrofitResponse: Response?, conversationId: String?) {
        // Only the parsed entity is forwarded; the raw Retrofit response and the conversation id
        // are not passed on.
        callback.onTomTomLongEvRouteServiceSuccess(responseEntity)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onTomTomLongEvRouteServiceFailure(sxmTelematicsError)
    }

    override fun execute(callback: Callback<LongDistanceEvRoutingResponse>) {
        // A new TomTomApi proxy is created from the session's tomTomRestAdapter on each execution.
        // The Retrofit callback given here, not the stored service callback, receives the HTTP
        // outcome.
        try {
            SXMSessionManager.getSessionManager()
                    .tomTomRestAdapter
                    .create(TomTomApi::class.java)
                    .getEvLongRoute(api_key, locations, requestBody, vehicleEngineType, constantSpeedConsumptionInkWhPerHundredkm,
                            currentChargeInkWh, maxChargeInkWh, minChargeAtDestinationInkWh, minChargeAtChargingStopsInkWh, depart, callback)
        } catch (e: Exception) {
            // Any exception thrown while building or starting the call goes directly to the
            // service callback as SXMTelematicsError(500), bypassing handleError.
            this.callback.onTomTomLongEvRouteServiceFailure(SXMTelematicsError(500))
        }
    }

    /**
     * All three bodies share the same batteryCurve entry and a chargingTimeOffsetInSec of 300;
     * they differ only in their chargingConnectors list.
     */
    companion object {
        private const val allPlugTypes = "{\"chargingParameters\":{\"batteryCurve\":[{\"stateOfChargeInkWh\":0,\"maxPowerInkW\":130}],\"chargingConnectors\":[{\"currentType\":\"AC1\",\"plugTypes\":[\"SAE_J1772\",\"IEC_62196_Type_1_Outlet\",\"IEC_62196_Type_1_Connector_Cable_Attached\"],\"maxPowerInkW\":7.2,\"maxVoltageInV\":240,\"maxCurrentInA\":30},{\"currentType\":\"AC3\",\"plugTypes\":[\"SAE_J1772\",\"IEC_62196_Type_1_Outlet\",\"IEC_62196_Type_1_Connector_Cable_Attached\"],\"maxPowerInkW\":11,\"maxVoltageInV\":240,\"maxCurrentInA\":30},{\"currentType\":\"DC\",\"plugTypes\":[\"Combo_to_IEC_62196_Type_1_Base\"],\"maxPowerInkW\":130,\"maxCurrentInA\":350}],\"chargingTimeOffsetInSec\":300}}"
        private const val cssPlugType = "{\"chargingParameters\":{\"batteryCurve\":[{\"stateOfChargeInkWh\":0,\"maxPowerInkW\":130}],\"chargingConnectors\":[{\"currentType\":\"DC\",\"plugTypes\":[\"Combo_to_IEC_62196_Type_1_Base\"],\"maxPowerInkW\":130,\"maxCurrentInA\":350}],\"chargingTimeOffsetInSec\":300}}"
        private const val j1PlugType = "{\"chargingParameters\":{\"batteryCurve\":[{\"stateOfChargeInkWh\":0,\"maxPowerInkW\":130}],\"chargingConnectors\":[{\"currentType\":\"AC1\",\"plugTypes\":[\"SAE_J1772\",\"IEC_62196_Type_1_Outlet\",\"IEC_62196_Type_1_Connector_Cable_Attached\"],\"maxPowerInkW\":7.2,\"maxVoltageInV\":240,\"maxCurrentInA\":30},{\"currentType\":\"AC3\",\"plugTypes\":[\"SAE_J1772\",\"IEC_62196_Type_1_Outlet\",\"IEC_62196_Type_1_Connector_Cable_Attached\"],\"maxPowerInkW\":11,\"maxVoltageInV\":240,\"maxCurrentInA\":30}],\"chargingTimeOffsetInSec\":300}}"
    }
}
