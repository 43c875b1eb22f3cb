/*
 * Drives remote start and stop of a vehicle's climate control for one VIN. A toggle or a
 * temperature change builds a one-entry PUT request, marks the held HvacObject as LOADING and
 * sends it with this presenter as the callback. When the service returns a request id, an
 * EvHvacPollingManager polls for the outcome and reports back through the polling callbacks. A
 * missing id, a send failure or a polling failure all end in displayHvacError, which reads the
 * last request type kept in hvacService to choose between ERROR_ON and ERROR_OFF. The two String
 * extensions convert target temperatures between Fahrenheit and Celsius through a lookup table
 * built from the min/max constants.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.hvac

import android.os.Handler

import com.renlevia.connect.shared.commons.constants.HvacStatesEnum
import com.renlevia.connect.shared.commons.constants.UnitMeasure
import com.renlevia.connect.shared.commons.constants.UnitMeasure.CELSIUS
import com.renlevia.connect.shared.commons.constants.UnitMeasure.FAHRENHEIT
import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.HvacRequest
import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.RemoteHvacPutRequest
import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.TargetTemperature
import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType.HVAC
import com.renlevia.connect.shared.model.entities.response.hvacvehicle.HvacObject
import com.renlevia.connect.shared.model.internal.service.hvacVehicle.HvacVehicleServicePutImpl
import com.renlevia.connect.shared.model.service.hvacVehicle.HvacVehicleServicePut
import com.renlevia.connect.shared.model.service.hvacVehicle.HvacVehicleServicePut.HvacVehiclePostCallback
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus.EvHvacPollingManager
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvRemoteServicesContract.EvRemoteServicesView
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.hvac.HvacContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.SingleLineItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.MAX_FAHRENHEIT_VALUE
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.MIN_CELSIUS_VALUE
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.MIN_FAHRENHEIT_VALUE
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.SingleLineMessageType

import java.lang.ref.WeakReference

class RemoteHvacPresenter(val view: EvRemoteServicesView,
                          private val unitMeasure: UnitMeasure,
                          val vin: String) : HvacContract.HvacPresenter, HvacVehiclePostCallback,
        HvacContract.HvacPollingCallback {
    /**
     * Every view update except showLoading and refreshEvStatus goes through this reference, so a
     * cleared reference silently skips that update.
     */
    private val wrHvacView: WeakReference<EvRemoteServicesView> = WeakReference(view)
    private val hvacVehicleService: HvacVehicleServicePut = HvacVehicleServicePutImpl()
    /**
     * Replaced by the object passed to onOffHvacStatus, or to onNextTemperatureUpdated when that
     * object is active. Its stateEnum is changed in place and then pushed to the view.
     */
    private var mHvacObject: HvacObject = HvacObject()
    /**
     * Set only by hvacStart and hvacStop. displayHvacError reads it, so an error must not arrive
     * before one of them has run, because reading an unassigned lateinit throws.
     */
    private lateinit var hvacService: RemoteServiceType
    private lateinit var hvacStatus: String
    /**
     * One instance is reused for every status line: each update changes messageType and then hands
     * this same object to the view.
     */
    private val singleLineItem = SingleLineItem()

    override fun onOffHvacStatus(hvacObject: HvacObject) {
        mHvacObject = hvacObject
        // Toggle the HVAC state after a one-second delay
        Handler().postDelayed({
            if (mHvacObject.isActive) {
                hvacStop()
            } else {
                hvacStart()
            }
        }, 1000)
        // The initiated message appears at once, a second before any request is sent, and
        // hvacStart or hvacStop shows it again.
        singleLineItem.messageType = SingleLineMessageType.SERVICE_INITIATED
        wrHvacView.get()?.updateItem(singleLineItem)
    }

    override fun onNextTemperatureUpdated(hvacObject: HvacObject) {
        // A temperature change on an inactive system sends nothing, and the object is not stored
        // either.
        if (hvacObject.isActive) {
            mHvacObject = hvacObject
            hvacStart()
        }
    }

    private fun hvacStart() {
        hvacStatus = RemoteServiceType.START_EV_SERVICE.value
        val hvacParams = HvacRequest(state = hvacStatus)
        hvacService = RemoteServiceType.START_EV_SERVICE
        // Only start requests carry a target temperature; stop sends the state alone.
        hvacParams.targetTemperature = addTargetToRequest()
        val hvac = ArrayList<HvacRequest>()
        hvac.add(hvacParams)
        val request = RemoteHvacPutRequest(hvac)
        // Show the loading state while the request is pending
        mHvacObject.stateEnum = HvacStatesEnum.LOADING
        wrHvacView.get()?.updateVehicleStatusObj(HVAC, mHvacObject)
        hvacVehicleService.sendRemoteHvacRequest(vin, request, Utils.generateConversationId(), this)
        singleLineItem.messageType = SingleLineMessageType.SERVICE_INITIATED
        wrHvacView.get()?.updateItem(singleLineItem)
    }

    private fun hvacStop() {
        hvacStatus = RemoteServiceType.STOP_EV_SERVICE.value
        val hvacParams = HvacRequest(state = hvacStatus)
        hvacService = RemoteServiceType.STOP_EV_SERVICE
        val hvac = ArrayList<HvacRequest>()
        hvac.add(hvacParams)
        val request = RemoteHvacPutRequest(hvac)
        // Show the loading state while the request is pending
        mHvacObject.stateEnum = HvacStatesEnum.LOADING
        wrHvacView.get()?.updateVehicleStatusObj(HVAC, mHvacObject)
        hvacVehicleService.sendRemoteHvacRequest(vin, request, Utils.generateConversationId(), this)
        singleLineItem.messageType = SingleLineMessageType.SERVICE_INITIATED
        wrHvacView.get()?.updateItem(singleLineItem)
    }

    private fun addTargetToRequest(): TargetTemperature {
        val targetTemperature = TargetTemperature()
        // A positive target with FAHRENHEIT, for example 72, becomes "72" and goes through
        // toCelsiusString. With CELSIUS the target is sent as is. Any other unit leaves
        // temperature at TargetTemperature's default. Zero or negative targets skip conversion and
        // are sent raw.
        if (mHvacObject.target > 0) {
            when (mHvacObject.unitPreference) {
                FAHRENHEIT -> targetTemperature.temperature = mHvacObject.target.toString().toCelsiusString
                CELSIUS -> targetTemperature.temperature = mHvacObject.target.toString()
                else -> {
                }
            }
        } else {
            targetTemperature.temperature = mHvacObject.target.toString()
        }
        // The unit is always Celsius, whatever unitPreference says, since a Fahrenheit target has
        // already been converted.
        targetTemperature.unitOfMeasure = CELSIUS.unit
        return targetTemperature
    }

    override fun displayHvacError() {
        view.showLoading(false)
        // For any other service type the state is left unchanged, but the failure message is still
        // shown.
        when (hvacService) {
            RemoteServiceType.START_EV_SERVICE -> mHvacObject.stateEnum = HvacStatesEnum.ERROR_ON
            RemoteServiceType.STOP_EV_SERVICE -> mHvacObject.stateEnum = HvacStatesEnum.ERROR_OFF
            else -> {
            }
        }
        wrHvacView.get()?.updateVehicleStatusObj(HVAC, mHvacObject)
        singleLineItem.messageType = SingleLineMessageType.SERVICE_FAILED
        wrHvacView.get()?.updateItem(singleLineItem)
    }

    override fun refreshEvFeature() {
        view.refreshEvStatus(HVAC)
    }

    override fun start() {
        mHvacObject.unitPreference = unitMeasure
    }

    override fun stop() {
        //Nothing here
    }

    override fun onHvacServiceInitiated(responseEntity: RemoteHvacResponse, conversationId: String?, serviceTypePost: String) {
        if (responseEntity.svcReqId != null) {
            // A new polling manager is made for each accepted request. It reports back through
            // onHvacPollingSuccess or onHvacPollingFailure.
            val hvacPollingManager = EvHvacPollingManager(vin, serviceTypePost, this, conversationId)
            responseEntity.svcReqId?.let { hvacPollingManager.startPolling(it) }
        } else {
            displayHvacError()
        }
    }

    override fun onHvacServiceFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        displayHvacError()
    }

    override fun onHvacPollingSuccess() {
        singleLineItem.messageType = SingleLineMessageType.HVAC_SUCCESS
        // Asks the view to refresh HVAC status. This presenter does not itself clear the LOADING
        // state on success.
        refreshEvFeature()
        wrHvacView.get()?.updateItem(singleLineItem)
    }

    override fun onHvacPollingFailure() {
        displayHvacError()
    }

}

// Maps 61..89 °F to 18 °C upwards in 0.5 °C steps; unknown values fall back to 18
val String.toCelsiusString: String
    get() {
        // The table is rebuilt on every read. Keys step by 1 from MIN_FAHRENHEIT_VALUE to
        // MAX_FAHRENHEIT_VALUE inclusive, and values step by 0.5 from MIN_CELSIUS_VALUE. The
        // lookup uses toFloat, so "72" and "72.0" both match. A fractional Fahrenheit value misses
        // and falls back, and a non-numeric string throws NumberFormatException.
        val fahrenhectiToCelciusMap = HashMap<Float, Float>()
        var count = MIN_FAHRENHEIT_VALUE
        var celSiusCount = MIN_CELSIUS_VALUE
        while (count <= MAX_FAHRENHEIT_VALUE) {
            fahrenhectiToCelciusMap[count] = celSiusCount
            count++
            celSiusCount = celSiusCount + 0.5f
        }
        return fahrenhectiToCelciusMap[this.toFloat()]?.toString() ?: MIN_CELSIUS_VALUE.toString()
    }

// Inverse of toCelsiusString; unknown values fall back to 61
val String.toFahrenheitString: String
    get() {
        // Same walk as toCelsiusString with keys and values swapped. Only Celsius values lying on
        // the 0.5 steps from MIN_CELSIUS_VALUE map back; others return the minimum Fahrenheit
        // value.
        val celsiusToFahrenheitMap = HashMap<Float, Float>()
        var count = MIN_FAHRENHEIT_VALUE
        var celSiusCount = MIN_CELSIUS_VALUE
        while (count <= MAX_FAHRENHEIT_VALUE) {
            celsiusToFahrenheitMap[celSiusCount] = count
            count++
            celSiusCount = celSiusCount + 0.5f
        }
        return celsiusToFahrenheitMap[this.toFloat()]?.toString() ?: MIN_FAHRENHEIT_VALUE.toString()
    }
