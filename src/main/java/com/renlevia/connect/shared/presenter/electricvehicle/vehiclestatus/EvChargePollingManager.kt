/*
 * Polls the status of a remote charge request and reports the outcome to a RemoteChargeContract
 * callback. The inherited SXMStatusPollingPresenter is built with requestTimedOut, startDelay and
 * pollingDelay. executeRemoteOperation asks the charge service for the request status, with this
 * object as listener. onRemoteChargeSuccess checks that the first service request has a status and
 * an id, copies them onto the response, and hands it to onRemoteOperationResponse. Polling success
 * maps to onChargePollingSuccess; polling failure, timeout and service failure all map to
 * onChargePollingFailure.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus

import com.renlevia.connect.shared.commons.entities.response.chargevehicle.RemoteChargeResponse
import com.renlevia.connect.shared.model.internal.service.chargevehicle.ChargeVehicleServiceImpl
import com.renlevia.connect.shared.model.service.chargevehicle.ChargeVehicleService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.RemoteChargeContract
import com.renlevia.connect.shared.presenter.utils.pollingDelay
import com.renlevia.connect.shared.presenter.utils.requestTimedOut
import com.renlevia.connect.shared.presenter.utils.startDelay

class EvChargePollingManager(
    vinPost: String,
    serviceTypePost: String,
    val callback: RemoteChargeContract.RemoteChargePollingCallback,
    private val conversationIdPost: String?
) : SXMStatusPollingPresenter<RemoteChargeResponse>(vinPost, serviceTypePost,
        requestTimedOut, startDelay, pollingDelay),
        ChargeVehicleService.ChargeVehicleServiceCallback {
    /*** define services ****/
    private val statusChargeVehicleServicePolling: ChargeVehicleService = ChargeVehicleServiceImpl()

    override fun executeRemoteOperation(vin: String, serviceType: String?,
                                        serviceRequestId: String?, conversationId: String) {
        // Request the current status of the pending charge request
        statusChargeVehicleServicePolling.getRemoteChargeRequestStatus(conversationId, vin,
                serviceRequestId, this)
    }

    /**** Implementation for Remote Status Polling Manager ****/
    override fun onPollingSuccess(statusResponse: RemoteChargeResponse,
                                  conversationId: String?) {
        // The status response is not passed on; the callback only learns that polling succeeded.
        callback.onChargePollingSuccess()
    }

    override fun onPollingFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        callback.onChargePollingFailure()
    }

    override fun onPollingTimedOut(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        // A timeout is reported the same way as a failure.
        callback.onChargePollingFailure()
    }

    override fun onRemoteChargeSuccess(remoteChargeResponse: RemoteChargeResponse, conversationId: String?) {
        // The first service request must have both a non-empty status and a non-empty id; a
        // missing list or entry also counts as failure.
        if (remoteChargeResponse.svcRequests?.getOrNull(0)?.status.isNullOrEmpty() ||
                remoteChargeResponse.svcRequests?.getOrNull(0)?.id.isNullOrEmpty()
        ) {
            callback.onChargePollingFailure()
        } else {
            remoteChargeResponse.status = remoteChargeResponse.svcRequests?.getOrNull(0)?.status
            remoteChargeResponse.serviceRequestId = remoteChargeResponse.svcRequests?.getOrNull(0)?.id
            // Uses the conversationIdPost given at construction, not the one delivered with this
            // response.
            onRemoteOperationResponse(remoteChargeResponse, conversationIdPost)
        }
    }

    override fun onRemoteChargeFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onChargePollingFailure()
    }
}
