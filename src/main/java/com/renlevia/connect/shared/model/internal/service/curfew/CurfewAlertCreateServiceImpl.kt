/*
 * Creates a curfew alert from an ActivateCurfew payload for the current vehicle of the SXMAccount
 * and reports the result to a caller-supplied callback. executeCurfewAlertCreateService keeps its
 * arguments in fields before calling request. execute reads those fields to call the create API
 * through the session manager's rest adapter. On success the callback gets the response and the
 * conversation id; errors, including an IOException while building the call, go to its failure
 * method.
 */
package com.renlevia.connect.shared.model.internal.service.curfew

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.entities.response.curfew.ActivateCurfew
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.internal.rest.curfew.CurfewAlertCreateAPI
import com.renlevia.connect.shared.model.service.curfew.CurfewAlertCreateService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import java.io.IOException
import retrofit.Callback
import retrofit.client.Response

/**
 * CurfewAlertCreateServiceImpl - Create Curfew Alert Service.
 */
class CurfewAlertCreateServiceImpl : SXMTelematicsService<RemoteServiceResponse>(), CurfewAlertCreateService {

    public override fun executeCurfewAlertCreateService(conversationId: String, activateCurfew: ActivateCurfew, callBack: CurfewAlertCreateService.CurfewAlertCreateCallBack) {
        this.conversationId = conversationId
        createCurfewAlert = activateCurfew
        // This is assigned before request so that the lateinit callback is ready for the error
        // paths in handleError and execute.
        curfewAlertCreateCallBack = callBack
        request(conversationId)
    }

    override fun handleResponse(responseEntity: RemoteServiceResponse, retrofitResponse: Response?, conversationId: String) {
        curfewAlertCreateCallBack.onCurfewAlertCreateSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String) {
        curfewAlertCreateCallBack.onCurfewAlertCreateFailure(sxmTelematicsError)
    }

    override fun execute(callback: Callback<RemoteServiceResponse>?) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val api = sessionManager.restAdapter.create(CurfewAlertCreateAPI::class.java)
            // createCurfewAlert is passed as it was stored. It is null only if execute runs before
            // executeCurfewAlertCreateService.
            api.createCurfewAlert(conversationId,
                    SXMAccount.getInstance().accountId, SXMAccount.getInstance().currentVehicle.vin, createCurfewAlert, callback)
        } catch (sxmE: IOException) {
            curfewAlertCreateCallBack.onCurfewAlertCreateFailure(SXMTelematicsError(500))
        }

    }

    private lateinit var curfewAlertCreateCallBack: CurfewAlertCreateService.CurfewAlertCreateCallBack
    private var conversationId: String? = null
    private var createCurfewAlert: ActivateCurfew? = null
}
