package com.renlevia.connect.shared.presenter.electricvehicle

import com.renlevia.connect.shared.commons.entities.request.chargevehicle.Charge
import com.renlevia.connect.shared.commons.entities.request.chargevehicle.RemoteChargeRequest
import com.renlevia.connect.shared.commons.entities.response.chargevehicle.RemoteChargeResponse
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.internal.service.chargevehicle.ChargeVehicleServicePutImpl
import com.renlevia.connect.shared.model.service.chargevehicle.ChargeVehicleServicePut
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus.EvChargePollingManager
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.RemoteChargeContract

/**
 * EV Charge Service Presenter class for Start and Stop charge services
 */
class EvRemoteChargeWearablePresenter(val view: RemoteChargeContract.RemoteChargePresenterView, val vin: String) : RemoteChargeContract.RemoteChargePollingCallback, ChargeVehicleServicePut.ChargeVehiclePostCallback {

    private val chargeVehicleService: ChargeVehicleServicePut = ChargeVehicleServicePutImpl()
    /**
     * Holds the most recent request's type. Every callback reports this value to the view, not the
     * type of the request that caused it.
     */
    private var serviceType: RemoteServiceType = RemoteServiceType.STOP_EV_SERVICE


    /**
     * Method to send remote charge start or stop service request.
     */
    fun onSwitchChargeStatus(serviceType: RemoteServiceType) {
        this.serviceType = serviceType

        // Set parameters for Service
        val chargeParams = Charge("", serviceType.value, null, null)
        val chargeList = ArrayList<Charge>()
        chargeList.add(chargeParams)
        val request = RemoteChargeRequest(chargeList)

        // Service Call
        chargeVehicleService.sendRemoteChargeRequest(vin, request, Utils.generateConversationId(), this)
    }



	/**
	 * Method to initiate polling after successful start or stop charge services.
	 */
	override fun onChargeServiceInitiated(responseEntity: RemoteChargeResponse, conversationId: String?, serviceTypePost: String) {
		// The view hears that polling began before it starts. Polling uses serviceTypePost and the
		// response's svcReqId, while the view gets the stored serviceType.
		view.onChargePollingInitiated(vin, serviceType)
		EvChargePollingManager(vin, serviceTypePost, this, conversationId).startPolling(responseEntity.svcReqId)
	}

	/**
	 * Method to handle Start or Stop services error.
	 */
	override fun onChargeServiceFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
		// The view gets the same failure callback for a rejected request and for a failed poll.
		view.onChargeStatusChargeFailure(vin, serviceType)
	}

	/**
	 * Method to handle success case of polling manager
	 */
	override fun onChargePollingSuccess() {
		view.onChargeStatusChangeSuccess(vin, serviceType)
	}

	/**
	 * Method to handle failure case of polling manager
	 */
	override fun onChargePollingFailure() {
		view.onChargeStatusChargeFailure(vin, serviceType)
	}

}
