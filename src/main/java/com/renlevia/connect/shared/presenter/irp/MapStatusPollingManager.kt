package com.renlevia.connect.shared.presenter.irp

import com.renlevia.connect.shared.commons.entities.response.carfinder.CarLocation
import com.renlevia.connect.shared.model.internal.service.carfinder.CarFinderStatusServiceImpl
import com.renlevia.connect.shared.model.service.carfinder.CarFinderStatusService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter
import com.renlevia.connect.shared.presenter.carfinder.VehicleLocation
import com.renlevia.connect.shared.presenter.utils.pollingDelay
import com.renlevia.connect.shared.presenter.utils.requestTimedOut
import com.renlevia.connect.shared.presenter.utils.startDelay

/**
 * Polling manager for the car finder status (vehicle location).
 */
class MapStatusPollingManager(
    private val presenterCallback: VehicleLocation,
    vinRequest: String,
    serviceTypePost: String
) : SXMStatusPollingPresenter<CarLocation>(
    vinRequest,
    serviceTypePost,
    requestTimedOut,
    startDelay,
    pollingDelay
),
    CarFinderStatusService.CarFinderStatusCallback {

    /**
     * Each polling manager creates its own status service and passes itself as that service's
     * callback.
     */
    private val pollingService: CarFinderStatusService = CarFinderStatusServiceImpl()

    /**
     * Executes the specific remote operation
     *
     * @param vin   vehicle identification number
     * @param serviceType type of service
     * @param serviceRequestId eachService request ID's
     */
    override fun executeRemoteOperation(
        vin: String,
        serviceType: String?,
        serviceRequestId: String?,
        conversationId: String?
    ) {
        // The service takes conversationId before serviceRequestId, the reverse of this method's
        // parameters. serviceType is not forwarded.
        pollingService.executeCarFinderStatusService(
            vin,
            conversationId,
            serviceRequestId,
            this
        )
    }

    /**
     * Post service ID Success call
     *
     * @param statusResponse car location response.
     * @param conversationId request conversation id.
     */
    override fun onPollingSuccess(statusResponse: CarLocation, conversationId: String?) {
        // Only the location reaches the presenter; the conversationId is dropped.
        presenterCallback.onFindCarSuccess(statusResponse)
    }

    /**
     * Post service ID Failure call
     *
     * @param sxmTelematicsError response error.
     * @param conversationId request conversation id
     */
    override fun onPollingFailure(
        sxmTelematicsError: SXMTelematicsError,
        conversationId: String?
    ) {
        // A polling failure, a timeout and a status-call failure all end in the same
        // onPollingFailure with no error details. The presenter cannot tell them apart.
        presenterCallback.onPollingFailure()
    }

    /*
     * Polling Time out call
     *
     * @param sxmTelematicsError response error.
     * @param conversationId request conversation id.
     */
    override fun onPollingTimedOut(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        presenterCallback.onPollingFailure()
    }

    /**
     * Get Car Status fail callback
     *
     * @param sxmTelematicsError server error.
     * @param conversationId request conversation id
     */
    override fun onCarStatusFailure(
        sxmTelematicsError: SXMTelematicsError?,
        conversationId: String?
    ) {
        presenterCallback.onPollingFailure()
    }

    /**
     * GET CAR STATUS Call success.
     *
     * @param carLocation GET car status response.
     */
    override fun onCarStatusSuccess(carLocation: CarLocation?, conversationId: String?) {
        // The status result, even a null location, is handed to the base polling logic rather than
        // directly to the presenter.
        onRemoteOperationResponse(carLocation, conversationId)
    }
}
