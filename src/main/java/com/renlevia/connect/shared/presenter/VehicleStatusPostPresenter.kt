package com.renlevia.connect.shared.presenter

import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatusPolling
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.model.internal.service.vehiclestatus.VehicleStatusServicePollingImpl
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusServicePolling
import com.renlevia.connect.shared.model.util.SXMTelematicsError

/**
 * Vehicle Status Polling Service Presenter
 *
 * @property vinPost VIN
 * @property serviceTypePost Service type
 * @property requestTimedOut Request timeout
 * @property startDelay Time to wait to make the first call
 * @property pollingDelay Time between each call - Polling
 * @property vehicleStatusPresenter resend vehicle status request
 */
class VehicleStatusPostPresenter(
    val vinPost: String,
    serviceTypePost: String,
    val requestTimedOut: Long, val startDelay: Long,
    val pollingDelay: Long,
    private val vehicleStatusPresenter: VehicleStatusPresenter,
    private val conversationIdPost: String?
) :
    SXMStatusPollingPresenter<VehicleStatusPolling>(vinPost, serviceTypePost, requestTimedOut, startDelay, pollingDelay), VehicleStatusServicePolling.VehicleStatusPollingCallback {

    private val vehicleStatusServicePolling: VehicleStatusServicePolling = VehicleStatusServicePollingImpl()

    /**
     * Executes remote operation
     *
     * @param vin Vehicle Identification Number
     * @param serviceType Service type
     * @param serviceRequestId Service request id for polling
     * @param conversationId Conversation id (GUID)
     */
    override fun executeRemoteOperation(vin: String, serviceType: String?, serviceRequestId: String?,
        conversationId: String?) {

        // serviceType is not passed on. The polling call uses only the conversation id, vin and
        // serviceRequestId.
        vehicleStatusServicePolling.executeStatusViewPolling(conversationId, vin, serviceRequestId, this)
    }

    /**
     * This method is invoked in case of success
     *
     * @param statusResponse
     */
    override fun onPollingSuccess(statusResponse: VehicleStatusPolling?, conversationId: String) {
        // The polling response itself is not read. Success starts a new vehicle status request
        // that uses the conversation id given to the constructor, not the one from polling.
        val accountId = SXMAccount.getInstance().accountId
        vehicleStatusPresenter.startVehicleStatusRequest(accountId, conversationIdPost, vinPost)
    }

    /**
     * This method is invoked in case of failure
     *
     * @param sxmTelematicsError the error object
     */
    override fun onPollingFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        // Like a timeout, a polling failure goes through the presenter's onStatusViewFailure, which
        // drops it once stop() has released the view.
        vehicleStatusPresenter.onStatusViewFailure(sxmTelematicsError, conversationId)
    }

    /**
     * This method is invoked if the conversation initiated times out
     *
     * @param sxmTelematicsError the error object
     */
    override fun onPollingTimedOut(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        vehicleStatusPresenter.onStatusViewFailure(sxmTelematicsError, conversationId)
    }

    /**
     * This method is invoked in case of statusView polling success
     *
     * @param status status view statusResponse
     */
    override fun onStatusViewPollingSuccess(status: VehicleStatusPolling, conversationId: String?) {
        // Forwards to the base class response handling with the polling conversation id.
        onRemoteOperationResponse(status, conversationId)
    }

    /**
     * This method is invoked if the polling operation fails
     *
     * @param sxmTelematicsError the error object
     */
    override fun onStatusViewPollingFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        // Forwards to the base class failure handling.
        onRemoteOperationFailure(sxmTelematicsError, conversationId)
    }
}
