package com.renlevia.connect.shared.presenter.electricvehicle.hvac

import android.util.Log

import com.renlevia.connect.shared.commons.constants.UnitMeasure
import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.HvacRequest
import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.RemoteHvacPutRequest
import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.TargetTemperature
import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.internal.service.hvacVehicle.HvacVehicleServicePutImpl
import com.renlevia.connect.shared.model.service.hvacVehicle.HvacVehicleServicePut
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus.EvHvacPollingManager
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.hvac.HvacContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.DefaultTemperature

/**
 * Class that is responsible for sending the remote Hvac request and reporting the result to the view
 * @property view instance of HvacPresenterView
 * @property vin String
 */
class EvHvacWearablePresenter(val view: HvacContract.HvacPresenterView, val vin: String) : HvacVehicleServicePut.HvacVehiclePostCallback, HvacContract.HvacPollingCallback {
    /**
     * Remembers the last requested command so callbacks report it; STOP until the first request. A
     * newer request overwrites it before older callbacks arrive.
     */
    private var serviceType: RemoteServiceType = RemoteServiceType.STOP_EV_SERVICE//default
    private val hvacVehicleService: HvacVehicleServicePut = HvacVehicleServicePutImpl()

    /**
     * Function to switch Remote HVAC on/off
     * @param serviceType RemoteServiceType
     */
    fun onSwitchHvacStatus(serviceType: RemoteServiceType) {
        Log.d("EvHvacWearablePresenter", "onSwitchHvacStatus: ")
        this.serviceType = serviceType
        val hvacParams = HvacRequest(state = serviceType.value)
        // Only a start command carries a target temperature.
        if (serviceType == RemoteServiceType.START_EV_SERVICE) {
            hvacParams.targetTemperature = getTargetTemperature()
        }
        val hvac = ArrayList<HvacRequest>()
        hvac.add(hvacParams)
        val hvacVehiclePutRequest = RemoteHvacPutRequest(hvac)
        val conversationId = Utils.generateConversationId()
        hvacVehicleService.sendRemoteHvacRequest(vin,
                hvacVehiclePutRequest, conversationId, this)
    }

    private fun getTargetTemperature(): TargetTemperature {
        val targetTemperature = TargetTemperature()
        // Uses the first temperature of the first HVAC schedule. A null or empty list at any step
        // falls back to Celsius.
        targetTemperature.unitOfMeasure = SXMAccount.getInstance().currentVehicle?.hvacScheduleList?.getOrNull(0)?.temperature?.getOrNull(0)?.unitOfMeasure ?: UnitMeasure.CELSIUS.unit
        // Falls back to the default Celsius value as text, independently of the unit chosen above.
        targetTemperature.temperature = SXMAccount.getInstance().currentVehicle?.hvacScheduleList?.getOrNull(0)?.temperature?.getOrNull(0)?.nextTarget
                ?: DefaultTemperature.DEFAULT_CELSIUS.temperature.toString()
        return targetTemperature
    }

    /**
     * Method is invoked when the HVAC request has been initiated; starts polling for its result
     * @param responseEntity RemoteHvacResponse
     * @param conversationID String?
     * @param serviceTypePost String
     */
    override fun onHvacServiceInitiated(
        responseEntity: RemoteHvacResponse,
        conversationID: String?,
        serviceTypePost: String
    ) {
        // The view learns of the accepted request before polling begins.
        view.onHvacPollingInitiated(vin, serviceType)
        // The service type sent by the service, not the field above, is handed to polling.
        val polling = EvHvacPollingManager(vin, serviceTypePost, this, conversationID)
        polling.startPolling(responseEntity.svcReqId)
    }

    /**
     * Method is invoked on failure of HVAC
     * @param sxmTelematicsError SXMTelematicsError
     * @param conversationId String?
     */
    override fun onHvacServiceFailure(
        sxmTelematicsError: SXMTelematicsError,
        conversationId: String?
    ) {
        view.onHvacChangeStatusFailure(vin, serviceType)
    }

    /**
     * Method is invoked on HVAC request is successful
     */
    override fun onHvacPollingSuccess() {
        view.onHvacChangeStatusSuccess(vin, serviceType)
    }

    /**
     * Method is invoked on HVAC request failed
     */
    override fun onHvacPollingFailure() {
        // Polling failure and request failure are reported to the view the same way.
        view.onHvacChangeStatusFailure(vin, serviceType)
    }


}
