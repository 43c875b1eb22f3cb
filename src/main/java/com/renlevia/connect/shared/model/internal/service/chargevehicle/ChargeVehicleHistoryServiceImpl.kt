/*
 * Requests remote charging history for a vehicle through the shared telematics request flow.
 * getRemoteChargeHistoryRequestStatus captures the account id, VIN, date range, callback and
 * service request id, then calls the inherited request; execute reads them to query
 * ChargeVehicleApi on the electric-vehicle token adapter, and handleResponse and handleError pass
 * results and the conversation id to the callback.
 */
package com.renlevia.connect.shared.model.internal.service.chargevehicle

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.chargevehicle.RemoteChargeHistoryResponse
import com.renlevia.connect.shared.model.internal.rest.chargevehicle.ChargeVehicleApi
import com.renlevia.connect.shared.model.service.chargevehicle.ChargeVehicleHistoryService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import retrofit.Callback
import retrofit.client.Response

class ChargeVehicleHistoryServiceImpl : SXMTelematicsService<RemoteChargeHistoryResponse>(), ChargeVehicleHistoryService {

    /**
     * Copied from SXMAccount when the request is made, so execute uses that account even if the
     * current account changes before the call starts.
     */
    private lateinit var accountId: String
    private lateinit var vin: String
    private var conversationId: String? = null
    private var startDate: String? = null
    private var endDate: String? = null
    private lateinit var callback: ChargeVehicleHistoryService.ChargeVehicleHistoryServiceCallback
    /**
     * Chooses the query mode in execute: empty means a date-range query, anything else a lookup by
     * this id.
     */
    private lateinit var serviceReqId: String

    override fun getRemoteChargeHistoryRequestStatus(conversationId: String?,
                                                     vin: String, startDate: String?, endDate: String?,
                                                     chargeStatusHistoryServiceCallback: ChargeVehicleHistoryService.ChargeVehicleHistoryServiceCallback,
                                                     serviceReqId: String) {
        this.accountId = SXMAccount.getInstance().accountId
        this.vin = vin
        this.conversationId = conversationId
        this.startDate = startDate
        this.endDate = endDate
        this.callback = chargeStatusHistoryServiceCallback
        this.serviceReqId = serviceReqId
        request(conversationId)
    }

    override fun handleResponse(responseEntity: RemoteChargeHistoryResponse, retrofitResponse: Response?, conversationId: String?) {
        callback.onRemoteChargeHistorySuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onRemoteChargeHistoryFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<RemoteChargeHistoryResponse>?) {
        try {
            // Only one filter is sent: with an empty serviceReqId the dates go out and the id is
            // null; otherwise both dates are null even if the caller gave some.
            if (serviceReqId.isEmpty()) {
                val sessionManager = SXMSessionManager.getSessionManager()
                val api = sessionManager.getElectricVehicleTokenAdapter().create(ChargeVehicleApi::class.java)
                api.getChargeVehicleHistoryStatus(accountId, vin, startDate, endDate, null, callback)
            } else {
                val sessionManager = SXMSessionManager.getSessionManager()
                val api = sessionManager.getElectricVehicleTokenAdapter().create(ChargeVehicleApi::class.java)
                api.getChargeVehicleHistoryStatus(accountId, vin, null, null, serviceReqId, callback)
            }

        } catch (e: Exception) {

            // Failures while building or starting the call reach the callback as error 500 with an
            // empty conversation id, not the stored one.
            this.callback.onRemoteChargeHistoryFailure(SXMTelematicsError(500), "")
        }
    }
}
