/*
 * Starts or stops a vehicle's charging remotely and reflects the progress in the battery view.
 * switchChargingStatus picks the command, marks the cached BatteryObject as LOADING, pushes it to
 * the view and sends the request with this presenter as callback. The service then calls
 * onChargeServiceInitiated, which starts polling with the returned svcReqId, or
 * onChargeServiceFailure. Polling success asks the view to reload battery status, while every
 * failure path marks the cached object ERROR and hides loading.
 */
package com.renlevia.connect.shared.presenter.electricvehicle

import com.renlevia.connect.shared.commons.constants.BatteryStatesEnum
import com.renlevia.connect.shared.commons.entities.request.chargevehicle.Charge
import com.renlevia.connect.shared.commons.entities.request.chargevehicle.RemoteChargeRequest
import com.renlevia.connect.shared.commons.entities.response.chargevehicle.RemoteChargeResponse
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryObject
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.internal.service.chargevehicle.ChargeVehicleServicePutImpl
import com.renlevia.connect.shared.model.service.chargevehicle.ChargeVehicleServicePut
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus.EvChargePollingManager
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvRemoteServicesContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.RemoteChargeContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem

import java.lang.ref.WeakReference

class RemoteChargePresenter(
    evRemoteServicesView: EvRemoteServicesContract.EvRemoteServicesView,
    val accountId: String,
    val vin: String
) : RemoteChargeContract.RemoteChargePresenter, ChargeVehicleServicePut.ChargeVehiclePostCallback,
    RemoteChargeContract.RemoteChargePollingCallback {

    private val chargeVehicleService: ChargeVehicleServicePut = ChargeVehicleServicePutImpl()
    /**
     * Held weakly so the presenter does not keep the view alive; if it has been collected, get()
     * returns null and view updates are skipped.
     */
    private val weRemoteServicesView: WeakReference<EvRemoteServicesContract.EvRemoteServicesView> =
        WeakReference(evRemoteServicesView)
    val items: List<ElectricVehicleItem> = ArrayList()
    private var prevState: BatteryStatesEnum? = null
    private lateinit var mVehicleStatusObj: BatteryObject
    lateinit var state: String
    var hasSchedules = false

    override fun start() {

    }

    override fun stop() {

    }

    /**
     * Sends a remote request to start or stop charging, depending on the current charging state
     *
     * @param batteryObj instance of BatteryObject
     */
    override fun switchChargingStatus(batteryObj: BatteryObject) {
        // The caller's object is kept and changed in place, so the LOADING and ERROR states below
        // also show on the instance the caller holds.
        mVehicleStatusObj = batteryObj
        // Chooses the opposite of the current state: for example, isCharging true sends the
        // STOP_EV_SERVICE value.
        state = if (batteryObj.isCharging) {
            RemoteServiceType.STOP_EV_SERVICE.value
        } else {
            RemoteServiceType.START_EV_SERVICE.value
        }

        val chargeParams = Charge(state = state)
        val charge = ArrayList<Charge>()
        charge.add(chargeParams)
        val chargePutRequest = RemoteChargeRequest(charge)
        // Must be read before the next line overwrites the state with LOADING.
        prevState = batteryObj.batteryChargingState
        mVehicleStatusObj.batteryChargingState = BatteryStatesEnum.LOADING
        weRemoteServicesView.get()?.updateVehicleStatusObj(EvFeatureClientType.BATTERY, mVehicleStatusObj)
        // A new id is made for each request and is returned with the service callbacks and handed
        // to the polling manager.
        val conversationId = Utils.generateConversationId()
        chargeVehicleService.sendRemoteChargeRequest(vin, chargePutRequest, conversationId, this)
    }

    /**
     * Reads the lateinit mVehicleStatusObj, so calling this before switchChargingStatus throws
     * UninitializedPropertyAccessException.
     */
    override fun displayChargeError() {
        mVehicleStatusObj.batteryChargingState = BatteryStatesEnum.ERROR
        weRemoteServicesView.get()?.updateVehicleStatusObj(EvFeatureClientType.BATTERY, mVehicleStatusObj)
        weRemoteServicesView.get()?.showLoading(false)
    }

    override fun onChargeServiceInitiated(responseEntity: RemoteChargeResponse, conversationID: String?, serviceTypePost: String) {
        // A new polling manager is made for each initiated request and reports back through this
        // presenter's polling callbacks.
        val polling = EvChargePollingManager(vin, serviceTypePost, this, conversationID)
        polling.startPolling(responseEntity.svcReqId)
    }

    override fun onChargeServiceFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        displayChargeError()
    }

    override fun onChargePollingSuccess() {
        // The cached object stays LOADING here; the view's refresh is what replaces it.
        refreshEvFeature()
    }

    override fun onChargePollingFailure() {
        displayChargeError()
    }

    override fun refreshEvFeature() {
        weRemoteServicesView.get()?.refreshEvStatus(EvFeatureClientType.BATTERY)
    }



}
