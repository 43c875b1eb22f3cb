/*
 * Polls the status of a plug-in reminder request and reports the outcome to an
 * EvNotificationSettingPresenter. The polling base class calls executeRemoteOperation, which sends
 * the request with this object as callback. A valid status reply has its status fields copied and
 * goes to onRemoteOperationResponse, and a failed reply goes to onRemoteOperationFailure. Polling
 * success and failure are forwarded to onPutActionSuccess and onPutActionFailure. A timeout or a
 * malformed reply only hides loading and shows an error on that presenter's view.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.notification

import com.renlevia.connect.shared.model.entities.response.chargevehicle.PlugInReminderResponse
import com.renlevia.connect.shared.model.internal.service.notifications.PlugInReminderServiceImpl
import com.renlevia.connect.shared.model.service.notifications.PlugInReminderService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter

class PlugInReminderStatusPresenter(vinPost: String, serviceTypePost: String,
                                    requestTimeOut: Long,
                                    val startDelay: Long,
                                    val pollingDelay: Long,
                                    val evNotificationSettingPresenter: EvNotificationSettingPresenter,
                                    val conversationIdPost: String?): SXMStatusPollingPresenter<PlugInReminderResponse>(vinPost, serviceTypePost, requestTimeOut, startDelay, pollingDelay), PlugInReminderService.PlugInReminderPollingCallback {


    private val plugInReminderService: PlugInReminderService = PlugInReminderServiceImpl()

    override fun executeRemoteOperation(vin: String, serviceType: String?, serviceRequestId: String, conversationId: String) {
       // Arguments go in the order conversation id, VIN, request id; serviceType is not passed on.
       plugInReminderService.executePluginReminder(conversationId,vin,serviceRequestId,this)
    }

    override fun onPollingSuccess(statusResponse: PlugInReminderResponse, conversationId: String?) {
        evNotificationSettingPresenter.onPutActionSuccess()
    }

    override fun onPollingFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        evNotificationSettingPresenter.onPutActionFailure()
    }

    /**
     * A timeout does not reach onPutActionFailure; it only hides loading and shows a message.
     */
    override fun onPollingTimedOut(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        evNotificationSettingPresenter.view.showLoading(false)
        evNotificationSettingPresenter.view.printErrorMessage("Unable to process Request")
    }

    override fun onStatusPlugInReminderSuccess(plugInStatusResponse: PlugInReminderResponse, conversationId: String?) {
        // Only the first entry of svcRequests is read, and it needs a non-empty status and id;
        // otherwise the reply is treated as unusable.
        if (!plugInStatusResponse.svcRequests.isNullOrEmpty() && !plugInStatusResponse.svcRequests?.get(0)?.status.isNullOrEmpty() && !plugInStatusResponse.svcRequests?.get(0)?.id.isNullOrEmpty()) {
            plugInStatusResponse.status = plugInStatusResponse.svcRequests?.get(0)?.status
            plugInStatusResponse.serviceRequestId = plugInStatusResponse.svcRequests?.get(0)?.id
            // Passes the conversationIdPost given to the constructor, not the id this callback
            // received.
            onRemoteOperationResponse(plugInStatusResponse, conversationIdPost)
        } else {
            evNotificationSettingPresenter.view.showLoading(false)
            evNotificationSettingPresenter.view.printErrorMessage("Unable to process Request")
        }
    }
    override fun onStatusPlugInReminderFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        onRemoteOperationFailure(sxmTelematicsError, conversationId)
    }


}
