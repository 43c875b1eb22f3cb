/*
 * Fetches a vehicle's status through two services and routes each service callback to one of two
 * views, which it holds only through weak references. A status result is merged with the identity
 * of the vehicle given at construction and then handed to the status view. When a request is
 * reported as initiated, this presenter starts a VehicleStatusPostPresenter with timing values
 * taken from the polling view and gives that view the request id. Calling stop() clears both
 * references, so any callback arriving afterwards updates no view.
 */
package com.renlevia.connect.shared.presenter

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleInfo
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatus
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle
import com.renlevia.connect.shared.model.internal.service.vehiclestatus.VehicleStatusServiceImpl
import com.renlevia.connect.shared.model.internal.service.vehiclestatus.VehicleStatusServicePostImpl
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusService
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusServicePost
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.VehicleStatusContract
import java.lang.ref.WeakReference

class VehicleStatusPresenter(val view: VehicleStatusContract.VehicleStatusView, val viewPoll: VehicleStatusContract.ViewPolling, val vehicle: SXMConnectedVehicle) : VehicleStatusContract.VehicleStatusPresenter, VehicleStatusService.VehicleStatusServiceCallback, VehicleStatusServicePost.VehicleStatusPostCallback {

    /**
     * Every callback reaches a view only through these references. It skips the view call when
     * get() returns null, which is always the case after stop().
     */
    var wrView: WeakReference<VehicleStatusContract.VehicleStatusView> = WeakReference(view)
    var wrviewPoll: WeakReference<VehicleStatusContract.ViewPolling> = WeakReference(viewPoll)
    private val vehicleStatusService: VehicleStatusService = VehicleStatusServiceImpl()
    private val vehicleStatusPostService: VehicleStatusServicePost = VehicleStatusServicePostImpl()

    override fun start() {
    }

    override fun stop() {
        wrView.clear()
        wrviewPoll.clear()
    }

    override fun startVehicleStatusRequest(accountId: String, conversationId: String?, vin: String) {
        // The service answers asynchronously through this presenter's callback methods, so the
        // call returns before any result exists.
        vehicleStatusService.getStatusView(accountId, conversationId, vin, this)
    }

    override fun startVehicleStatusPostRequest(accountId: String, conversationId: String?, vin: String) {
        vehicleStatusPostService.getStatusViewPost(accountId, conversationId, vin, this)
    }

    /**
     * Overwrites whatever vehicleInfo the response carried with nickname, model year, model name,
     * VIN and image from the constructor's vehicle before passing the status on.
     */
    override fun onStatusViewSuccess(vehicleStatus: VehicleStatus, conversationId: String?) {
        val nickName = this.vehicle.nickName
        val modelYear = this.vehicle.modelYear
        val modelName = this.vehicle.modelName
        val vin = this.vehicle.vin
        val vehicleImage = this.vehicle.vehicleImage
        val vehicleInfo = VehicleInfo(nickName, modelYear, modelName, vin, vehicleImage)
        vehicleStatus.vehicleInfo = vehicleInfo
        val view = wrView.get()
        if (view != null) {
            view.onVehicleStatusSuccess(vehicleStatus)
        }
    }

    /**
     * Polling runs for the service request id in the response, using the VIN of the constructor's
     * vehicle and the given service type. The polling view supplies the timeout, start delay and
     * polling delay, and this presenter is passed into the polling presenter.
     */
    override fun onStatusViewServiceInitiated(responseEntity: RemoteServiceResponse, conversationId: String?, serviceTypePost: String) {
        val requestId = responseEntity.serviceRequestId
        val vin = this.vehicle.vin
        val requestTimedOut = this.viewPoll.getRequestTimedOut("")
        val startDelay = this.viewPoll.getStartDelay("")
        val pollingDelay = this.viewPoll.getPollingDelay("")
        val vsPostPollingManager = VehicleStatusPostPresenter(vin, serviceTypePost, requestTimedOut, startDelay, pollingDelay, this, conversationId)
        vsPostPollingManager.startPolling(requestId)
        val view = wrviewPoll.get()
        if (view != null) {
            view.vehicleSVUpdateInitiated(requestId)
        }
    }

    /**
     * A service-level failure goes to the polling view's error display, not to the status view.
     */
    override fun onStatusViewServiceFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        val view = this.wrviewPoll.get()
        if (view != null) {
            view.showSVError(sxmTelematicsError, conversationId)
        }
    }

    /**
     * A status fetch failure is reported to the status view along with the conversation id.
     */
    override fun onStatusViewFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        val view = this.wrView.get()
        if (view != null) {
            view.onVehicleStatusFailure(sxmTelematicsError, conversationId)
        }
    }
}
