/*
 * Polls the status of a remote engine start request and reports the outcome to an
 * EvRemoteContract.PollingCallback. The inherited polling presenter calls executeRemoteOperation,
 * which queries RemoteEngineStatusServiceImpl and passes this object as the callback. Successful
 * replies go back through onRemoteOperationResponse. Engine status errors, polling failures and
 * timeouts all reach the callback as onServicePollingFailure. Otto subscribers stop polling on a
 * matching STOP event or take a pushed status in place of a polled one.
 */
package com.renlevia.connect.shared.presenter

import android.util.Log
import com.squareup.otto.Subscribe
import com.renlevia.connect.shared.commons.enums.PollingEvent
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse
import com.renlevia.connect.shared.model.internal.service.RemoteEngineStatusServiceImpl
import com.renlevia.connect.shared.model.service.RemoteEngineStatusService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.EvRemoteContract
import com.renlevia.connect.shared.presenter.utils.requestTimedOut
import com.renlevia.connect.shared.presenter.utils.startDelay

open class RemoteEngineIceStatusPresenter(vin: String?,
                                     serviceType: String?,
                                     val callback: EvRemoteContract.PollingCallback) : SXMStatusPollingPresenter<RemoteServiceStatusResponse>(vin, serviceType, requestTimedOut, startDelay, startDelay), RemoteEngineStatusService.EngineStatusCallback {

    private val remoteEngineStatusService = RemoteEngineStatusServiceImpl()

    override fun executeRemoteOperation(vin: String, serviceType: String, serviceRequestId: String, conversationId: String?) {
        remoteEngineStatusService.getRemoteEngineStatus(vin, serviceType, serviceRequestId, conversationId, this)
    }

    override fun onPollingSuccess(remoteServiceStatusResponse: RemoteServiceStatusResponse?, conversationId: String?) {
        callback.onServicePollingSuccess(remoteServiceStatusResponse, conversationId)
    }

    override fun onPollingFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onServicePollingFailure(conversationId, sxmTelematicsError)
    }

    /**
     * Timeouts share the failure path, with the conversation id moved to the first argument that
     * the callback expects.
     */
    override fun onPollingTimedOut(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onServicePollingFailure(conversationId, sxmTelematicsError)
    }

    @Subscribe
    fun onPollingStopEvent(pollingEvent: PollingEvent) {
        // The stop event must match this presenter's serviceType, ignoring case, and carry STOP,
        // and any other event leaves polling running.
        if (serviceType.equals(pollingEvent.remoteServiceType.value, true) &&
            pollingEvent.command == PollingEvent.Command.STOP) {
            stopPolling(pollingEvent.serviceRequestId)
        }
    }

    @Subscribe
    fun onPushReceivedEvent(remoteServiceStatusResponse: RemoteServiceStatusResponse?) {
        Log.i("Retro", "onPushReceivedEvent: ")
        onPushReceived(remoteServiceStatusResponse)
    }

    private fun onPushReceived(remoteServiceStatusResponse: RemoteServiceStatusResponse?) {
        // Only pushes typed START or REMOTE_START, ignoring case, are accepted, and only for a
        // request id that is still being polled. A null push fails the null-safe equals checks and
        // is dropped.
        if ((remoteServiceStatusResponse?.serviceType.equals(RemoteServiceType.START.value, true)
            || remoteServiceStatusResponse?.serviceType.equals(RemoteServiceType.REMOTE_START.value, true))
            && (isStatusPolling(remoteServiceStatusResponse?.serviceRequestId)) ) {
            // A missing conversationId becomes an empty string before the push joins the
            // polled-reply path.
            onRemoteOperationResponse(remoteServiceStatusResponse, conversationId ?: "")
        }
    }

    override fun onEngineStatusFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onServicePollingFailure(conversationId, sxmTelematicsError)
    }

    override fun onEngineStatusSuccess(remoteServiceStatusResponse: RemoteServiceStatusResponse?, conversationId: String?) {
        onRemoteOperationResponse(remoteServiceStatusResponse, conversationId)
    }
}
