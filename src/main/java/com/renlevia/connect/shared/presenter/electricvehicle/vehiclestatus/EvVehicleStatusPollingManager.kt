/*
 * Polls the service request started by the vehicle-status POST in EvVehicleStatus, through the
 * shared polling base class. Each poll answer is passed to onRemoteOperationResponse or
 * onRemoteOperationFailure. When polling succeeds, the owner re-runs its vehicle-status GET, and
 * that answer reaches onStatusViewSuccess. When polling fails or times out, the owner's
 * onStatusViewFailure marks the status slot done and reports an error.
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

class EvVehicleStatusPollingManager(
    private val callback: EvVehicleStatus,
    vinRequest: String,
    serviceTypePost: String
) : SXMStatusPollingPresenter<VehicleStatusPolling>(
    vinRequest, serviceTypePost, requestTimedOut,
    startDelay, pollingDelay
), VehicleStatusServicePolling.VehicleStatusPollingCallback {
    private val pollingService = VehicleStatusServicePollingImpl()
    override fun executeRemoteOperation(
        vin: String,
        serviceType: String?,
        serviceRequestId: String?,
        conversationId: String?
    ) {
        pollingService.executeStatusViewPolling(conversationId, vin, serviceRequestId, this)
    }

    override fun onPollingSuccess(
        statusResponse: VehicleStatusPolling?,
        conversationId: String?
    ) {
        // The polling response is not used; fresh data comes from the GET.
        callback.executeGetVehicleStatusApi()
    }

    override fun onPollingFailure(
        sxmTelematicsError: SXMTelematicsError,
        conversationId: String?
    ) {
        // Routed through onStatusViewFailure so that callbacks[0] is set and the subclass failure
        // hook runs.
        callback.onStatusViewFailure(sxmTelematicsError, conversationId)
    }

    override fun onPollingTimedOut(
        sxmTelematicsError: SXMTelematicsError,
        conversationId: String?
    ) {
        // A time-out takes the same path as a failure.
        callback.onStatusViewFailure(sxmTelematicsError, conversationId)
    }

    override fun onStatusViewPollingSuccess(
        status: VehicleStatusPolling,
        conversationId: String?
    ) {
        onRemoteOperationResponse(status, conversationId)
    }

    override fun onStatusViewPollingFailure(
        sxmTelematicsError: SXMTelematicsError,
        conversationId: String?
    ) {
        onRemoteOperationFailure(sxmTelematicsError, conversationId)
    }

}
