/*
 * Fetches the HVAC status of one vehicle and hands the result to a caller's callback.
 * getHvacStatus stores the VIN, service request id and callback in fields, then calls the
 * inherited request with the conversation id. execute reads those fields to build the
 * HvacStatusApi call on the electric-vehicle token adapter, passing on the Retrofit callback it
 * receives. handleResponse and handleError forward to the stored callback only while a user is
 * logged in.
 */
package com.renlevia.connect.shared.model.internal.service.hvacVehicle

import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.internal.rest.hvacvehicle.HvacStatusApi
import com.renlevia.connect.shared.model.service.hvacVehicle.HvacStatusService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import retrofit.Callback
import retrofit.client.Response

internal class HvacStatusServiceImpl : SXMTelematicsService<RemoteHvacResponse>(), HvacStatusService {
    private lateinit var vin: String
    private lateinit var serviceReqId: String
    private lateinit var callback: HvacStatusService.HvacVehicleServiceCallback

    /**
     * The fields are set before request is called because execute reads vin and serviceReqId, and
     * its catch block uses callback. A second call on the same instance replaces these values.
     */
    override fun getHvacStatus(vin: String, conversationId: String,
                               hvacStatusServiceCallback: HvacStatusService.HvacVehicleServiceCallback, serviceReqId: String) {
        this.callback = hvacStatusServiceCallback
        this.vin = vin
        this.serviceReqId = serviceReqId
        request(conversationId)
    }

    override fun handleResponse(responseEntity: RemoteHvacResponse, retrofitResponse: Response?, conversationId: String?) {
        // If the user has logged out by the time the response arrives, the result is dropped and
        // the callback is never called.
        if (SXMSessionManager.getSessionManager().isUserLoggedIn) {
            this.callback.onHvacStatusSuccess(responseEntity)
        }
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        if (SXMSessionManager.getSessionManager().isUserLoggedIn) {
            this.callback.onHvacStatusFailure(sxmTelematicsError)
        }
    }

    override fun execute(callback: Callback<RemoteHvacResponse>) {
        try {
            // An empty service request id is sent as null, so the status call goes out without
            // one. For example, "" becomes null, while "abc" is passed through unchanged.
            if (serviceReqId.isEmpty()) {
                SXMSessionManager.getSessionManager()
                        .getElectricVehicleTokenAdapter()
                        .create(HvacStatusApi::class.java)
                        .getHvacStatus(SXMAccount.getInstance().getAccountId(), vin, null, callback)
            } else {
                SXMSessionManager.getSessionManager()
                        .getElectricVehicleTokenAdapter()
                        .create(HvacStatusApi::class.java)
                        .getHvacStatus(SXMAccount.getInstance().getAccountId(), vin, serviceReqId, callback)
            }
        } catch (e: Exception) {
            // Any exception thrown while building or sending the call is reported at once as error
            // 500. Unlike handleError, this path skips the logged-in check.
            this.callback.onHvacStatusFailure(SXMTelematicsError(500))
        }

    }
}
