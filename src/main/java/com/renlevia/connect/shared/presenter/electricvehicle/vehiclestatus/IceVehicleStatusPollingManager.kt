/*
 * Polls an accepted status-refresh request and reports the outcome back to IceVehiclePresenter.
 * Timing comes from the inherited base class, built with the shared timeout, start delay and
 * polling delay. Each poll's response or error is passed to the inherited
 * onRemoteOperationResponse or onRemoteOperationFailure. The outcome overrides then route back to
 * the presenter: success triggers a fresh GET, and failure or timeout shows its error card.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus

import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatusPolling
import com.renlevia.connect.shared.model.internal.service.vehiclestatus.VehicleStatusServicePollingImpl
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusServicePolling
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter
import com.renlevia.connect.shared.presenter.utils.pollingDelay
import com.renlevia.connect.shared.presenter.utils.requestTimedOut
import com.renlevia.connect.shared.presenter.utils.startDelay

/**
 * Typed as the concrete presenter because it calls executeGetVehicleStatusApi and
 * onStatusViewFailure directly.
 */
class IceVehicleStatusPollingManager(private val callback: IceVehiclePresenter, vinRequest: String,
                                     serviceTypePost: String)
    : SXMStatusPollingPresenter<VehicleStatusPolling>(vinRequest, serviceTypePost, requestTimedOut,
        startDelay, pollingDelay), VehicleStatusServicePolling.VehicleStatusPollingCallback {

    private val pollingService = VehicleStatusServicePollingImpl()

    override fun executeRemoteOperation(vin: String, serviceType: String?,
                                        serviceRequestId: String?, conversationId: String?) {
        // Issues one polling request for the given request id, with this manager as the callback.
        pollingService.executeStatusViewPolling(conversationId, vin, serviceRequestId, this)
    }
    override fun onPollingSuccess(statusResponse: VehicleStatusPolling?, conversationId: String?) {
        // The polling payload is not used; the presenter re-fetches the full status, and the card
        // updates in its onStatusViewSuccess.
        callback.executeGetVehicleStatusApi()
    }

    override fun onPollingFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        callback.onStatusViewFailure(sxmTelematicsError, conversationId)
    }

    override fun onPollingTimedOut(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        // A timeout is handled exactly like a failure.
        callback.onStatusViewFailure(sxmTelematicsError, conversationId)
    }

    override fun onStatusViewPollingSuccess(status: VehicleStatusPolling, conversationId: String?) {
        onRemoteOperationResponse(status, conversationId)
    }

    override fun onStatusViewPollingFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        onRemoteOperationFailure(sxmTelematicsError, conversationId)
    }
}
