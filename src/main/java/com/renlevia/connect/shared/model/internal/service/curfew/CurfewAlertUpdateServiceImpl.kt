/*
 * Sends a curfew alert update for the signed-in account's current vehicle and reports the outcome
 * to a callback supplied by the caller. executeCurfewAlertUpdateService stores the conversation
 * id, service request id, curfew payload and callback in fields, then calls request. execute later
 * reads those fields to build the REST call. handleResponse and handleError forward results to the
 * stored callback. Because the state lives in fields, one instance holds the parameters of one
 * request, and a new call overwrites the previous ones.
 */
package com.renlevia.connect.shared.model.internal.service.curfew

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.entities.response.curfew.ActivateCurfew
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.internal.rest.curfew.CurfewAlertUpdateAPI
import com.renlevia.connect.shared.model.service.curfew.CurfewAlertUpdateService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import java.io.IOException

import retrofit.Callback
import retrofit.client.Response

class CurfewAlertUpdateServiceImpl : SXMTelematicsService<RemoteServiceResponse>(), CurfewAlertUpdateService {
    private var updateCurfew: ActivateCurfew? = null
    private var conversationId: String? = null
    /**
     * Because this is lateinit, handleResponse, handleError or a failing execute throw
     * UninitializedPropertyAccessException if they run before executeCurfewAlertUpdateService has
     * set it.
     */
    private lateinit var curfewAlertUpdateCallBack: CurfewAlertUpdateService.CurfewAlertUpdateCallBack
    private var srvRequestId: String? = null


    override fun handleResponse(responseEntity: RemoteServiceResponse?, retrofitResponse: Response?, conversationId: String?) {
        curfewAlertUpdateCallBack.onCurfewAlertUpdateSuccess(responseEntity)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        curfewAlertUpdateCallBack.onCurfewAlertUpdateFailure(sxmTelematicsError)
    }

    override fun executeCurfewAlertUpdateService(conversationId: String, serviceRequestId: String, updateCurfew: ActivateCurfew, callBack: CurfewAlertUpdateService.CurfewAlertUpdateCallBack) {
        this.conversationId = conversationId
        this.srvRequestId = serviceRequestId
        this.updateCurfew = updateCurfew
        curfewAlertUpdateCallBack = callBack
        // This runs last so that execute, which reads the fields above, sees this call's values.
        request(conversationId)
    }

    override fun execute(callback: Callback<RemoteServiceResponse>?) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val curfewAPI = sessionManager.restAdapter.create(CurfewAlertUpdateAPI::class.java)
            // The account id and VIN come from SXMAccount when the call is built, not from the
            // caller. They therefore reflect the account and current vehicle at that moment.
            curfewAPI.updateCurfewAlert(conversationId, SXMAccount.getInstance().accountId,
                    SXMAccount.getInstance().currentVehicle.vin, srvRequestId, updateCurfew, callback)
        } catch (exp: IOException) {
            // An IOException while creating or starting the call goes straight to the caller's
            // callback as error code 500, not through the Retrofit callback.
            curfewAlertUpdateCallBack.onCurfewAlertUpdateFailure(SXMTelematicsError(500))
        }
    }
}
