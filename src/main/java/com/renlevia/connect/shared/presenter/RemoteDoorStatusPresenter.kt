/*
 * Polls the status of a remote door lock or unlock request and reports the result to a
 * PollingCallback. The inherited polling presenter calls executeRemoteOperation, which asks
 * RemoteDoorStatusServiceImpl for the status and passes this object as the callback. A successful
 * reply is handed back through onRemoteOperationResponse. Service errors, polling failures and
 * timeouts all reach the callback as onServicePollingFailure. Two Otto subscribers let outside
 * events stop polling or feed a pushed status into the same path as a polled reply.
 */
package com.renlevia.connect.shared.presenter

import com.squareup.otto.Subscribe
import com.renlevia.connect.shared.commons.enums.PollingEvent
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse
import com.renlevia.connect.shared.model.internal.service.RemoteDoorStatusServiceImpl
import com.renlevia.connect.shared.model.service.RemoteDoorStatusService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.RemoteDoorsContract
import com.renlevia.connect.shared.presenter.utils.requestTimedOut
import com.renlevia.connect.shared.presenter.utils.startDelay

open class RemoteDoorStatusPresenter(vin: String?,
                                     serviceType: String?,
                                     val callback: RemoteDoorsContract.PollingCallback) : SXMStatusPollingPresenter<RemoteServiceStatusResponse>(vin, serviceType, requestTimedOut, startDelay, startDelay), RemoteDoorStatusService.DoorStatusCallback {

    private val remoteDoorStatusService = RemoteDoorStatusServiceImpl()

    override fun executeRemoteOperation(vin: String, serviceType: String, serviceRequestId: String, conversationId: String?) {
        remoteDoorStatusService.getRemoteDoorStatus(vin, serviceType, serviceRequestId, conversationId, this)
    }

    override fun onPollingSuccess(remoteServiceStatusResponse: RemoteServiceStatusResponse?, conversationId: String?) {
        callback.onServicePollingSuccess(remoteServiceStatusResponse, conversationId)
    }

    override fun onPollingFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onServicePollingFailure(conversationId, sxmTelematicsError)
    }

    /**
     * A timeout is reported the same way as a failure, so the callback cannot tell the two apart.
     */
    override fun onPollingTimedOut(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onServicePollingFailure(conversationId, sxmTelematicsError)
    }

    override fun onDoorStatusSuccess(remoteServiceStatusResponse: RemoteServiceStatusResponse, conversationId: String?) {
        onRemoteOperationResponse(remoteServiceStatusResponse, conversationId)
    }

    override fun onDoorStatusFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onServicePollingFailure(conversationId, sxmTelematicsError)
    }

    @Subscribe
    fun onPollingStopEvent(pollingEvent: PollingEvent) {
        // Polling stops only for a STOP event whose service type matches this presenter's
        // serviceType, ignoring case, and events for other services are ignored.
        if (serviceType.equals(pollingEvent.remoteServiceType.value, true) &&
                pollingEvent.command == PollingEvent.Command.STOP) {
            stopPolling(pollingEvent.serviceRequestId)
        }
    }

    @Subscribe
    fun onPushReceivedEvent(remoteServiceStatusResponse: RemoteServiceStatusResponse?) {
        onPushReceived(remoteServiceStatusResponse)
    }

    private fun onPushReceived(remoteServiceStatusResponse: RemoteServiceStatusResponse?) {
        // Kotlin's nullable equals returns false for a null receiver, so a null push, or one
        // without a service type, is dropped. Otherwise a push is used only if its type is one of
        // the four door values, ignoring case, and its request id is still being polled.
        if ((remoteServiceStatusResponse?.serviceType.equals(RemoteServiceType.REMOTE_DOOR_LOCK.value, true)
                || remoteServiceStatusResponse?.serviceType.equals(RemoteServiceType.REMOTE_DOOR_UNLOCK.value, true)
                || remoteServiceStatusResponse?.serviceType.equals(RemoteServiceType.UNLOCK.value, true)
                || remoteServiceStatusResponse?.serviceType.equals(RemoteServiceType.LOCK.value, true))
                && (isStatusPolling(remoteServiceStatusResponse?.serviceRequestId)) ) {
            // A null conversationId is replaced by an empty string before the push is treated like
            // a polled reply.
            onRemoteOperationResponse(remoteServiceStatusResponse, conversationId ?: "")
        }
    }
}
