/*
 * Polls the status of a remote HVAC request for one VIN through the shared status-polling base
 * class, and reduces the outcome to success or failure on HvacPollingCallback.
 * executeRemoteOperation asks HvacVehicleService for the request status. The answer comes back to
 * onRemoteHvacSuccess, which lifts the status and id from the first service request and passes the
 * response to onRemoteOperationResponse. The base's verdict then arrives through onPollingSuccess,
 * onPollingFailure or onPollingTimedOut, and service errors go straight to failure.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus

import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.model.internal.service.hvacVehicle.HvacVehicleServiceImpl
import com.renlevia.connect.shared.model.service.hvacVehicle.HvacVehicleService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.hvac.HvacContract
import com.renlevia.connect.shared.presenter.utils.pollingDelay
import com.renlevia.connect.shared.presenter.utils.requestTimedOut
import com.renlevia.connect.shared.presenter.utils.startDelay

class EvHvacPollingManager(
    vinPost: String,
    serviceTypePost: String,
    val callback: HvacContract.HvacPollingCallback,
    private val conversationIdPost: String?
) : SXMStatusPollingPresenter<RemoteHvacResponse>(
    vinPost, serviceTypePost,
    requestTimedOut, startDelay, pollingDelay
), HvacVehicleService.HvacVehicleServiceCallback {
    private val statusHvacVehicleServicePolling: HvacVehicleService =
        HvacVehicleServiceImpl()

    override fun executeRemoteOperation(
        vin: String,
        serviceType: String,
        serviceRequestId: String?,
        conversationId: String
    ) {
        statusHvacVehicleServicePolling.getRemoteHvacRequestStatus(
            conversationId, vin, serviceRequestId, this
        )
    }

    override fun onPollingSuccess(
        statusResponse: RemoteHvacResponse?,
        conversationId: String?
    ) {
        callback.onHvacPollingSuccess()
    }

    override fun onPollingFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        callback.onHvacPollingFailure()
    }

    override fun onPollingTimedOut(
        sxmTelematicsError: SXMTelematicsError?,
        conversationId: String?
    ) {
        // A time-out is reported to the callback the same way as a failure.
        callback.onHvacPollingFailure()
    }

    override fun onRemoteHvacSuccess(
        remoteHvacResponse: RemoteHvacResponse,
        conversationId: String?
    ) {
        // A first service request that lacks a status or an id, or no service request at all, is
        // reported as a failure without reaching the polling base.
        if (remoteHvacResponse.svcRequests?.getOrNull(0)?.status.isNullOrEmpty()
            || remoteHvacResponse.svcRequests?.getOrNull(0)?.id.isNullOrEmpty()) {
            callback.onHvacPollingFailure()
        } else {
            // The status cannot be null here because the check above excluded null and empty
            // values; status and id are copied onto the top-level fields before the response is
            // passed on.
            remoteHvacResponse.status = remoteHvacResponse.svcRequests?.getOrNull(0)?.status!!
            remoteHvacResponse.serviceRequestId = remoteHvacResponse.svcRequests?.getOrNull(0)?.id
            // Uses the conversation id given at construction, not the one that came with this
            // callback.
            onRemoteOperationResponse(remoteHvacResponse, conversationIdPost)
        }
    }

    override fun onRemoteHvacFailure(
        sxmTelematicsError: SXMTelematicsError,
        conversationId: String?
    ) {
        callback.onHvacPollingFailure()
    }
}
