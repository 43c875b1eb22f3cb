/*
 * Queries the status of a curfew alert request, identified by a service request id, for the
 * current vehicle and reports it to a caller-supplied callback. executeCurfewAlertsStatusService
 * stores the callback, a newly generated conversation id and the request id, then calls request.
 * execute reads those fields to call the status API through the session manager's rest adapter. On
 * success the callback receives the CurfewAlert and the conversation id.
 */
package com.renlevia.connect.shared.model.internal.service.curfew

import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.internal.rest.curfew.CurfewAlertStatusAPI
import com.renlevia.connect.shared.model.service.curfew.CurfewAlertStatusService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import java.io.IOException
import retrofit.Callback
import retrofit.client.Response

/**
 * CurfewAlertStatusServiceImpl - Service to get Curfew Status.
 */
class CurfewAlertStatusServiceImpl : SXMTelematicsService<CurfewAlert>(), CurfewAlertStatusService {

    /**
     * Execute the Curfew Alert Status Service.
     * @param serviceRequestId Module Service Request Id.
     * @param callBack         Curfew Alert Status Callback
     */
    override fun executeCurfewAlertsStatusService(serviceRequestId: String?, callBack: CurfewAlertStatusService.CurfewAlertsStatusCallBack) {
        curfewAlertsStatusCallBack = callBack
        conversationId = Utils.generateConversationId()
        // serviceRequestId is nullable and is passed on unchanged, so a null here reaches
        // getCurfewAlertStatus as null.
        srvId = serviceRequestId
        request(conversationId)
    }

    override fun handleResponse(curfewAlert: CurfewAlert, retrofitResponse: Response?, conversationId: String) {
        // This uses the conversationId parameter rather than the stored field.
        curfewAlertsStatusCallBack.onCurfewAlertStatusSuccess(curfewAlert, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        curfewAlertsStatusCallBack.onCurfewAlertStatusFailure(sxmTelematicsError)
    }

    override fun execute(callback: Callback<CurfewAlert>?) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val api = sessionManager.restAdapter.create(CurfewAlertStatusAPI::class.java)
            api.getCurfewAlertStatus(conversationId,SXMAccount.getInstance().accountId,
                    SXMAccount.getInstance().currentVehicle.vin, srvId, callback)

        } catch (sxmE: IOException) {
            // An IOException while building the call reports code 500 to the callback directly and
            // bypasses handleError.
            curfewAlertsStatusCallBack.onCurfewAlertStatusFailure(SXMTelematicsError(500))
        }

    }

    private lateinit var curfewAlertsStatusCallBack: CurfewAlertStatusService.CurfewAlertsStatusCallBack
    private var conversationId: String? = null
    private var srvId: String? = null
}
