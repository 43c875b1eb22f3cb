/*
 * Sends a request to cancel a curfew alert for the current vehicle of the SXMAccount and reports
 * the outcome to a caller-supplied callback. executeCurfewAlertCancelService stores its arguments
 * in instance fields and then calls request. execute takes only a Retrofit callback, so it builds
 * the API from the session manager's rest adapter and reads those fields along with the account id
 * and vehicle vin. handleResponse and handleError pass results on to the stored callback, and an
 * IOException while building the call is reported to that callback directly.
 */
package com.renlevia.connect.shared.model.internal.service.curfew

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.requests.Pin
import com.renlevia.connect.shared.model.internal.rest.curfew.CurfewAlertCancelAPI
import com.renlevia.connect.shared.model.service.curfew.CurfewAlertCancelService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import java.io.IOException
import retrofit.Callback
import retrofit.client.Response

/**
 * CurfewAlertCancelServiceImpl - Service which takes care of cancelling CurfewAlert.
 */
class CurfewAlertCancelServiceImpl : SXMTelematicsService<RemoteServiceResponse>(), CurfewAlertCancelService {

    /**
     * Execute the Curfew Cancel Alert Service.
     * @param conversationId   The conversation id.
     * @param xHttpMethod      X Http Method.
     * @param serviceRequestId Module Service Request Id.
     * @param pin              User PIN
     * @param callBack         Curfew Cancel Callback
     */
    override fun executeCurfewAlertCancelService(conversationId: String, xHttpMethod: String, serviceRequestId: String, pin: Pin, callBack: CurfewAlertCancelService.CurfewAlertCancelCallBack) {
        // The callback has to be set before execute can run, because the IOException branch there
        // reads this lateinit field. A later call on the same instance replaces the callback and
        // every request field.
        curfewAlertCancelCallBack = callBack
        this.srvReqId = serviceRequestId
        this.conversationID = conversationId
        this.pin = pin
        this.xHttpMethod = xHttpMethod
        request(conversationId)
    }

    override fun handleResponse(responseEntity: RemoteServiceResponse, retrofitResponse: Response, conversationId: String) {
        curfewAlertCancelCallBack.onCurfewAlertCancelSuccess(responseEntity)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String) {
        curfewAlertCancelCallBack.onCurfewAlertCancelFailure(sxmTelematicsError)
    }

    override fun execute(callback: Callback<RemoteServiceResponse>?) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val api = sessionManager.restAdapter.create(CurfewAlertCancelAPI::class.java)
            api.cancelCurfewAlert(conversationID, xHttpMethod,
                    SXMAccount.getInstance().accountId, SXMAccount.getInstance().currentVehicle.vin, srvReqId, pin, callback)

        } catch (sxmE: IOException) {
            // A failure while preparing the call goes straight to the callback with code 500
            // instead of passing through handleError.
            curfewAlertCancelCallBack.onCurfewAlertCancelFailure(SXMTelematicsError(500))
        }

    }

    private lateinit var curfewAlertCancelCallBack: CurfewAlertCancelService.CurfewAlertCancelCallBack
    private var conversationID: String? = null
    private var xHttpMethod: String? = null
    private var srvReqId: String? = null
    private var pin: Pin? = null
}
