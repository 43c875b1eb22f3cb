/*
 * Fetches the battery status for a vehicle through the shared telematics request flow.
 * getBatteryStatus stores the VIN, callback and service request id, then calls the inherited
 * request; execute uses them to call BatteryStatusApi on the electric-vehicle token adapter, and
 * handleResponse and handleError pass results to the callback only while the user is logged in.
 */
package com.renlevia.connect.shared.model.internal.service.chargevehicle

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryStatusResponse
import com.renlevia.connect.shared.model.internal.rest.chargevehicle.BatteryStatusApi
import com.renlevia.connect.shared.model.service.chargevehicle.BatteryStatusService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import retrofit.Callback
import retrofit.client.Response

class BatteryStatusServiceImpl : SXMTelematicsService<BatteryStatusResponse>(), BatteryStatusService {

    private var accountId: String? = null
    /**
     * lateinit: getBatteryStatus must run before execute, which reads vin and serviceReqId.
     */
    private lateinit var vin: String
    private lateinit var callback: BatteryStatusService.BatteryStatusServiceCallback
    /**
     * An empty value selects the plain status query in execute; any other value is sent as the
     * service request id.
     */
    private lateinit var serviceReqId: String

    override fun getBatteryStatus(accountId: String, vin: String, conversationId: String, callback: BatteryStatusService.BatteryStatusServiceCallback, serviceReqId: String) {
        this.callback = callback
        this.accountId = accountId
        this.vin = vin
        this.serviceReqId = serviceReqId
        request(conversationId)
    }

    /**
     * If the user has logged out, the response is dropped and the callback is never called.
     */
    override fun handleResponse(responseEntity: BatteryStatusResponse, retrofitResponse: Response?, conversationId: String?) {

        try {
            if (SXMSessionManager.getSessionManager().isUserLoggedIn()) {
                callback.onBatteryStatusSuccess(responseEntity)
            }
        } finally {

        }
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        try {
            if (SXMSessionManager.getSessionManager().isUserLoggedIn()) {
                callback.onBatteryStatusFailure(sxmTelematicsError)
            }
        } finally {

        }
    }

    override fun execute(callback: Callback<BatteryStatusResponse>) {
        try {

            if (serviceReqId.isEmpty()) {
                val sessionManager = SXMSessionManager.getSessionManager()
                val api = sessionManager.getElectricVehicleTokenAdapter().create(BatteryStatusApi::class.java)
                api.getBatteryStatus(SXMAccount.getInstance().accountId, vin, callback)
            } else {
                val sessionManager = SXMSessionManager.getSessionManager()
                val api = sessionManager.getElectricVehicleTokenAdapter().create(BatteryStatusApi::class.java)
                api.getBatteryStatus(SXMAccount.getInstance().accountId, vin, serviceReqId, callback)
            }

        } catch (e: Exception) {
            // Any exception from building or starting the call is reported as error 500, and
            // unlike handleError this path skips the logged-in check.
            this.callback.onBatteryStatusFailure(SXMTelematicsError(500))
        }
    }
}
