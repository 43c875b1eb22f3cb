/*
 * Gathers door lock, HVAC and battery status for one VIN and passes them to the wearable view in
 * one sendHvacChargeInfo call. getHvacBatteryStatus chooses which of the three services to call
 * and sets up the callbacks flags. Each service answer stores its value in a field, marks its flag
 * and calls processServiceResponse, which reports only when all three flags are set. The flags for
 * services that are not called are set in advance, so a single-path request reports on its own
 * answer, while the fallback path waits for all three. Fields keep their values between calls, so
 * a single-path report carries the other two values from earlier answers.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus

import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatus
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryObject
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryStatusResponse
import com.renlevia.connect.shared.model.internal.service.chargevehicle.BatteryStatusServiceImpl
import com.renlevia.connect.shared.model.internal.service.hvacVehicle.HvacStatusServiceImpl
import com.renlevia.connect.shared.model.internal.service.vehiclestatus.VehicleStatusServiceImpl
import com.renlevia.connect.shared.model.service.chargevehicle.BatteryStatusService
import com.renlevia.connect.shared.model.service.hvacVehicle.HvacStatusService
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.hvacchargewearable.HvacChargeContract
import com.renlevia.connect.shared.presenter.utils.processResponse

class EvHvacBatteryWearablePresenter(
    val view: HvacChargeContract.VehicleLocationHomeView,
    val vin: String
) : HvacStatusService.HvacVehicleServiceCallback, BatteryStatusService.BatteryStatusServiceCallback,
    VehicleStatusService.VehicleStatusServiceCallback {
    private val vehicleStatusGetService = VehicleStatusServiceImpl()
    private val batteryStatusService = BatteryStatusServiceImpl()
    private val hvacStatusService = HvacStatusServiceImpl()
    /**
     * Cleared by onBatteryStatusFailure; no path in this class sets it back to true.
     */
    private var batterySuccess: Boolean = true
    private var batteryStatusResponse: BatteryObject? = null
    /**
     * "- -" is the placeholder reported until door or HVAC status arrives, and again after a
     * failure of that service.
     */
    private var doorStatus: String = "- -"
    private var hvacState: String = "- -"
    /**
     * Answer flags indexed 0 for door/vehicle status, 1 for battery and 2 for HVAC; a report goes
     * out only when all three are true.
     */
    private var callbacks = BooleanArray(3)

    fun getHvacBatteryStatus(path: String) {
        // Setting all flags to true first means a single-service path needs no other answer: for
        // "hvac_status" only the HVAC service is called, and its callback alone makes all() true
        // and triggers the report.
        callbacks = BooleanArray(3) { true }
        when (path) {
            "/door_status_path" -> getVehicleStatus()
            "hvac_status" -> getHvacStatus()
            "charge_status" -> getBatteryStatus()
            else -> {
                // Any other path requests all three statuses
                callbacks = BooleanArray(3) { false }
                // With every flag cleared, the report waits until vehicle, HVAC and battery have
                // each answered, in any order.
                getVehicleStatus()
                getHvacStatus()
                getBatteryStatus()
            }
        }
    }

    private fun getVehicleStatus() {
        vehicleStatusGetService.getStatusView("", Utils.generateConversationId(), vin, this)
    }

    private fun getBatteryStatus() {
        batteryStatusService.getBatteryStatus("", vin, Utils.generateConversationId(), this, "")
    }

    private fun getHvacStatus() {
        hvacStatusService.getHvacStatus(vin, Utils.generateConversationId(), this, "")
    }

    //region BatteryStatusServiceCallback
    override fun onBatteryStatusSuccess(batteryStatusResponse: BatteryStatusResponse) {
        callbacks[1] = true
        // Kept for the next report; a later success replaces it, and a failure leaves the last
        // value in place.
        this.batteryStatusResponse =
            batteryStatusResponse.processResponse
        processServiceResponse()
    }

    override fun onBatteryStatusFailure(sxmTelematicsError: SXMTelematicsError) {
        callbacks[1] = true
        batterySuccess = false
        processServiceResponse()
    }
    //endregion

    //region HvacVehicleServiceCallback
    override fun onHvacStatusSuccess(remoteHvacResponse: RemoteHvacResponse) {
        callbacks[2] = true
        val state = remoteHvacResponse.hvac?.getOrNull(0)?.state
        // A missing or empty state becomes an empty string, not the "- -" placeholder used on
        // failure.
        this.hvacState = if (!state.isNullOrEmpty()) state else ""
        processServiceResponse()
    }

    override fun onHvacStatusFailure(sxmTelematicsError: SXMTelematicsError) {
        callbacks[2] = true
        hvacState = "- -"
        processServiceResponse()
    }
    //endregion

    //region VehicleStatusServiceCallback
    override fun onStatusViewSuccess(
        vehicleStatus: VehicleStatus,
        conversationId: String?
    ) {
        callbacks[0] = true
        // Falls back to the placeholder when the response carries no lock status.
        doorStatus = vehicleStatus.lockStatus?.lockStatus ?: "- -"
        processServiceResponse()
    }

    override fun onStatusViewFailure(
        sxmTelematicsError: SXMTelematicsError,
        conversationId: String?
    ) {
        callbacks[0] = true
        doorStatus = "- -"
        processServiceResponse()
    }
    //endregion

    // Reports to the view once every awaited service has answered
    private fun processServiceResponse() {
        if (callbacks.all { it == true }) {
            view.sendHvacChargeInfo(hvacState, doorStatus, batterySuccess, batteryStatusResponse, vin)
        }
    }
}
