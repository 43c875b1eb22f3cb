/*
 * Abstract base for electric-vehicle status presenters. It fetches vehicle (door) status, battery
 * status, HVAC status and charge schedules, and refreshes them on request. Each response callback
 * passes its data to an abstract hook, marks its slot in callbacks (0 vehicle status, 1 battery, 2
 * HVAC) and calls the abstract processServiceResponse, adding hasErrors and the dashboard flag on
 * failures. Entry points set callbacks first: slots set to false are awaited, and slots set to
 * true count as already answered. refreshVehicleStatus chooses between plain GETs, a refresh flow
 * of POST and PUTs whose results are fetched later by GET, single-feature refreshes, and a demo
 * mode that cycles fixed states after a delay.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus

import android.os.Handler

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.entities.response.chargevehicle.RemoteChargeResponse
import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatus
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.requests.chargevehicle.RefreshFeatureStatusRequest
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryStatusResponse
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.internal.service.chargevehicle.BatteryStatusServiceImpl
import com.renlevia.connect.shared.model.internal.service.chargevehicle.ChargeVehicleServiceImpl
import com.renlevia.connect.shared.model.internal.service.chargevehicle.RefreshBatteryStatusServicePutImpl
import com.renlevia.connect.shared.model.internal.service.hvacVehicle.HvacStatusServiceImpl
import com.renlevia.connect.shared.model.internal.service.hvacVehicle.RefreshHvacServiceImpl
import com.renlevia.connect.shared.model.internal.service.vehiclestatus.VehicleStatusServiceImpl
import com.renlevia.connect.shared.model.internal.service.vehiclestatus.VehicleStatusServicePostImpl
import com.renlevia.connect.shared.model.service.chargevehicle.BatteryStatusService
import com.renlevia.connect.shared.model.service.chargevehicle.ChargeVehicleService
import com.renlevia.connect.shared.model.service.chargevehicle.RefreshBatteryStatusServicePut
import com.renlevia.connect.shared.model.service.hvacVehicle.HvacStatusService
import com.renlevia.connect.shared.model.service.hvacVehicle.RefreshHvacServicePut
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusService
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusServicePost
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.ElectricVehicleContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.DemoCharge
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dateFormatBackendMismatch

/**
 * True only for the exact, case-sensitive string "open"; null and any other value give false.
 */
val String?.toBool: Boolean
    get() = this == "open"

abstract class EvVehicleStatus
/**
 * @param vehicle SXMConnectedVehicle
 */
    (protected val vehicle: SXMConnectedVehicle) : ElectricVehicleContract.ElectricVehicleStatus,
        VehicleStatusService.VehicleStatusServiceCallback, VehicleStatusServicePost.VehicleStatusPostCallback,
        BatteryStatusService.BatteryStatusServiceCallback, HvacStatusService.HvacVehicleServiceCallback,
        RefreshBatteryStatusServicePut.RefreshBatteryStatusPutCallback,
        ChargeVehicleService.ChargeVehicleServiceCallback,
        RefreshHvacServicePut.RefreshHvacPutCallback {
    // instances of the needed services
    private val vehicleStatusPostService = VehicleStatusServicePostImpl()
    private val vehicleStatusGetService = VehicleStatusServiceImpl()
    private val hvacStatusService = HvacStatusServiceImpl()
    private val batteryStatusService = BatteryStatusServiceImpl()
    private val refreshBatteryStatusService: RefreshBatteryStatusServicePut = RefreshBatteryStatusServicePutImpl()
    private val chargeVehicleServiceGet: ChargeVehicleService = ChargeVehicleServiceImpl()
    private val refreshHvacService: RefreshHvacServicePut = RefreshHvacServiceImpl()

    // Last vehicle status received; it is replaced only after onVehicleStatusSuccess has run, and
    // it can be set from outside through setVehicleStatus.
    private var currentVehicleStatus: VehicleStatus? = null
    // Demo battery state; each demo battery request sends the argument tied to the current state
    // and then advances it: FULL_CHARGE to NOT_IN_CHARGE to IN_CHARGE and back to FULL_CHARGE.
    private var demoCharge = DemoCharge.FULL_CHARGE

    // Demo HVAC toggle; it flips on each demo pass that is allowed to change HVAC.
    private var isDemoHvacOn = false
    private var isVehicleCharging = false
    // Set by refreshVehicleStatus and passed as isRefreshFlow with every failure report, so only
    // failures during a DASHBOARD_REFRESH are flagged as refresh-flow failures; demo mode leaves
    // it unchanged.
    private var isRefreshDashboard = false

    //array of bool we use to know if all services are complete or not
    var callbacks = BooleanArray(3)

    // Called after every answer that marks a slot; within this class hasErrors is true only from
    // failure callbacks, and success paths use the defaults.
    abstract fun processServiceResponse(
        hasErrors: Boolean = false,
        isRefreshFlow: Boolean = false
    )

    // Called after a charge schedule request succeeds, whether or not the response held charges;
    // it is not called on failure.
    abstract fun onGetChargeSchedulesSuccess()

    override fun start() {
    }

    override fun stop() {
    }

    override fun getVehicleStatus() {
        //array of all callbacks we set that to true
        callbacks = booleanArrayOf(true, true, true)
        // With all slots true, the single vehicle-status answer is enough for
        // processServiceResponse to find every slot done.
        executeGetVehicleStatusApi()
    }

    /**
     * Logic to execute: Get Vehicle Status(Get)
     */
    fun executeGetVehicleStatusApi() {
        // The answer arrives in onStatusViewSuccess or onStatusViewFailure;
        // EvVehicleStatusPollingManager also calls this once polling of a status POST succeeds.
        vehicleStatusGetService.getStatusView(
            "", Utils.generateConversationId(), vehicle.vin, this
        )
    }

    /**
     * Logic to execute the refresh requests for the given client type
     */
    override fun refreshVehicleStatus(evFeatureClientType: EvFeatureClientType) {
        // Demo mode ignores the client type and always runs the delayed demo pass.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            processRefreshInDemoMode()
        } else {
            // LOGIN runs all GETs, including charge schedules; a type that matches no branch does
            // nothing.
            if (evFeatureClientType === EvFeatureClientType.LOGIN) {
                isRefreshDashboard = false
                executeGetRequests()
            } else if (evFeatureClientType === EvFeatureClientType.VEHICLE_STATUS) {
                isRefreshDashboard = false
                executeRefreshFlow()
            } else if (evFeatureClientType === EvFeatureClientType.DASHBOARD_REFRESH) {
                isRefreshDashboard = true
                executeRefreshFlow()
            } else if (evFeatureClientType === EvFeatureClientType.BATTERY) {
                isRefreshDashboard = false
                // BATTERY and HVAC send only the refresh PUT and leave callbacks as they were; the
                // follow-up GET is sent from onRefreshBatterySent or onRefreshHvacSent.
                refreshBatteryStatusService.sendRemoteRequest(
                    Utils.generateConversationId(), refreshPayload, this
                )
            } else if (evFeatureClientType === EvFeatureClientType.HVAC) {
                isRefreshDashboard = false
                refreshHvacService.sendHvacRemoteRequest(refreshPayload, this)
            } else if (evFeatureClientType === EvFeatureClientType.DOORS) {
                isRefreshDashboard = false
                executeGetVehicleStatusApi()
            } else if (evFeatureClientType === EvFeatureClientType.VEHICLE_STATUS_FULL_GET) {
                isRefreshDashboard = false
                executeSimpleGetRequests()
            }
        }
    }

    private fun processRefreshInDemoMode() {
        val sxmAccount = SXMAccount.getInstance()
        val connectedVehicle = sxmAccount.currentVehicle
        // Runs after 3000 ms on the looper of the thread that created the Handler; the local
        // vehicle inside the lambda is the account's current vehicle, so the presenter's own
        // vehicle is reached through this@EvVehicleStatus.
        Handler().postDelayed({
            val vehicle = connectedVehicle
            // When HVAC changes are not yet allowed, this pass only allows them, so toggling
            // starts on the next demo refresh.
            if (vehicle.isDemoModeHvacAllowed) {
                // Alternates between two fixed string arguments on successive passes, flipping
                // isDemoHvacOn each time.
                if (isDemoHvacOn) {
                    hvacStatusService.getHvacStatus(
                        this@EvVehicleStatus.vehicle.vin,
                        Utils.generateConversationId(),
                        this@EvVehicleStatus,
                        "29B627E0-D8B3-11E9-8344-0A58A9FEAC2C"
                    )
                    isDemoHvacOn = false
                } else {
                    hvacStatusService.getHvacStatus(
                        this@EvVehicleStatus.vehicle.vin,
                        Utils.generateConversationId(),
                        this@EvVehicleStatus,
                        "29B627E0-D8B3-11E9-8344-0A58A9FEAC2B"
                    )
                    isDemoHvacOn = true
                }
            } else {
                vehicle.isDemoModeHvacAllowed = true
            }
            // Same gate as for HVAC: the first pass only allows charge changes.
            if (vehicle.isDemoModeChargeChangeAllowed) {
                // Example: starting from FULL_CHARGE, successive passes take the else branch, then
                // NOT_IN_CHARGE, then IN_CHARGE, then the else branch again.
                when (demoCharge) {
                    DemoCharge.NOT_IN_CHARGE -> {
                        batteryStatusService.getBatteryStatus(
                            "",
                            this@EvVehicleStatus.vehicle.vin,
                            Utils.generateConversationId(),
                            this@EvVehicleStatus,
                            "29B627E0-D8B3-11E9-8344-0A58A9FEAC2C"
                        )
                        demoCharge = DemoCharge.IN_CHARGE
                    }
                    DemoCharge.IN_CHARGE -> {
                        batteryStatusService.getBatteryStatus(
                            "",
                            this@EvVehicleStatus.vehicle.vin,
                            Utils.generateConversationId(),
                            this@EvVehicleStatus,
                            "29B627E0-D8B3-11E9-8344-0A58A9FEAC2D"
                        )
                        demoCharge = DemoCharge.FULL_CHARGE
                    }
                    else -> {
                        batteryStatusService.getBatteryStatus(
                            "",
                            this@EvVehicleStatus.vehicle.vin,
                            Utils.generateConversationId(),
                            this@EvVehicleStatus,
                            "29B627E0-D8B3-11E9-8344-0A58A9FEAC2B"
                        )
                        demoCharge = DemoCharge.NOT_IN_CHARGE
                    }
                }
            } else {
                vehicle.isDemoModeChargeChangeAllowed = true
            }
            // Resets all slots to true and fetches vehicle status, so the demo battery and HVAC
            // answers are not awaited.
            getVehicleStatus()
        }, 3000)
    }

    /**
     * Execute GET apis
     */
    private fun executeGetRequests() {
        //array of all callbacks we set that to false
        callbacks = booleanArrayOf(false, false, false)
        // All three slots are awaited, so processServiceResponse finds them complete only after
        // vehicle, battery and HVAC have each answered.
        executeGetVehicleStatusApi()
        batteryStatusService.getBatteryStatus(
            "",
            vehicle.vin,
            Utils.generateConversationId(),
            this, ""
        )
        hvacStatusService.getHvacStatus(vehicle.vin, Utils.generateConversationId(), this, "")
        val sxmAccount = SXMAccount.getInstance()
        val currentVehicle = sxmAccount.currentVehicle
        // Charge schedules are fetched only when the account's current vehicle has none, and their
        // answer does not touch callbacks.
        if (currentVehicle.chargeScheduleList == null ||
            currentVehicle.chargeScheduleList.isEmpty()
        ) {
            chargeVehicleServiceGet.getRemoteChargeRequestStatus(
                Utils.generateConversationId(), vehicle.vin, null, this
            )
        }

    }

    //Execute the GET requests for vehicle status, battery and hvac

    fun executeSimpleGetRequests() {
        // Vehicle status is fetched for every vehicle; battery and HVAC are fetched only when
        // isPZ1A is set, and otherwise their slots count as answered.
        executeGetVehicleStatusApi()
        if (vehicle.isPZ1A) {
            //array of all callbacks we set that to false
            callbacks = booleanArrayOf(false, false, false)
            batteryStatusService.getBatteryStatus(
                "",
                vehicle.vin,
                Utils.generateConversationId(),
                this, ""
            )
            hvacStatusService.getHvacStatus(vehicle.vin, Utils.generateConversationId(), this, "")
        } else {
            //array of all callbacks we set to true
            callbacks = booleanArrayOf(true, true, true)
        }

    }

    /**
     * This method is called when refresh api is called for tiles.
     * This does POST (vehicle status), PUT (battery), PUT (hvac)
     */
    private fun executeRefreshFlow() {
        // The POST uses the VIN of the vehicle passed to this presenter.
        vehicleStatusPostService
            .getStatusViewPost(
                SXMAccount.getInstance().accountId, Utils
                    .generateConversationId(), vehicle.vin, this
            )
        // For isPZ1A vehicles the battery and HVAC refresh PUTs are sent and all three slots are
        // awaited; each PUT's follow-up GET fills slot 1 or 2, and slot 0 is filled after the POST
        // has been polled.
        if (vehicle.isPZ1A) {
            //array of all callbacks we set that to false
            callbacks = booleanArrayOf(false, false, false)
            refreshBatteryStatusService.sendRemoteRequest(
                Utils.generateConversationId(), refreshPayload, this
            )
            refreshHvacService.sendHvacRemoteRequest(this.refreshPayload, this)
        } else {
            //array of all callbacks we set to true
            callbacks = booleanArrayOf(true, true, true)
        }

    }

    /**
     * Get refresh payload for tile refresh
     */
    private val refreshPayload: RefreshFeatureStatusRequest
        // Builds a new request on each access, typed with the REFRESH_EV_SERVICE value.
        private get() {
            val refreshPayload = RefreshFeatureStatusRequest(RemoteServiceType.REFRESH_EV_SERVICE.value)
            return refreshPayload
        }

    //Vehicle Status onCallback
    override fun onStatusViewSuccess(vehicleStatus: VehicleStatus, correlationId: String?) {
        callbacks[0] = true
        // The hook runs before currentVehicleStatus is replaced, so getLastVehicleStatus still
        // returns the previous status inside onVehicleStatusSuccess.
        onVehicleStatusSuccess(vehicleStatus)
        currentVehicleStatus = vehicleStatus
        processServiceResponse()
    }

    abstract fun onVehicleStatusSuccess(vehicleStatus: VehicleStatus)

    override fun onStatusViewFailure(error: SXMTelematicsError, correlationId: String?) {
        callbacks[0] = true
        // Reports before the subclass failure hook runs; also reached from
        // EvVehicleStatusPollingManager when polling fails or times out.
        processServiceResponse(true, isRefreshDashboard)
        onVehicleStatusFailure(error)
    }

    abstract fun onVehicleStatusFailure(error: SXMTelematicsError)

    override fun onStatusViewServiceInitiated(
        responseEntity: RemoteServiceResponse,
        correlationId: String?, serviceNameKey: String
    ) {
        // The POST answered with a service request to poll; a new polling manager is created for
        // each POST, and slot 0 stays unset until the GET that follows successful polling answers.
        EvVehicleStatusPollingManager(this, vehicle.vin, serviceNameKey).
        startPolling(responseEntity.serviceRequestId)
    }

    override fun onStatusViewServiceFailure(error: SXMTelematicsError, correlationId: String?) {
        // Unlike onStatusViewFailure, this path does not call the subclass onVehicleStatusFailure
        // hook.
        callbacks[0] = true
        processServiceResponse(true, isRefreshDashboard)
    }

    //Battery Status onCallback
    override fun onBatteryStatusSuccess(batteryStatusResponse: BatteryStatusResponse) {
        // The subclass hook runs before the slot is marked and the report is made.
        batteryStatusSuccess(batteryStatusResponse)
        callbacks[1] = true
        processServiceResponse()
    }

    abstract fun batteryStatusSuccess(batteryStatusResponse: BatteryStatusResponse)

    override fun onBatteryStatusFailure(error: SXMTelematicsError) {
        callbacks[1] = true
        processServiceResponse(true, isRefreshDashboard)
    }

    //Refresh Battery Status onCallback. On success call getBatteryStatus
    override fun onRefreshBatterySent() {
        // Demo mode cycles demoCharge as processRefreshInDemoMode does, but without the delay or
        // the allow gate, and it fetches no charge schedules.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            when (demoCharge) {
                DemoCharge.NOT_IN_CHARGE -> {
                    batteryStatusService.getBatteryStatus(
                        "",
                        vehicle.vin,
                        Utils.generateConversationId(),
                        this,
                        "29B627E0-D8B3-11E9-8344-0A58A9FEAC2C"
                    )
                    demoCharge = DemoCharge.IN_CHARGE
                }
                DemoCharge.IN_CHARGE -> {
                    batteryStatusService.getBatteryStatus(
                        "",
                        vehicle.vin,
                        Utils.generateConversationId(),
                        this,
                        "29B627E0-D8B3-11E9-8344-0A58A9FEAC2D"
                    )
                    demoCharge = DemoCharge.FULL_CHARGE
                }
                else -> {
                    batteryStatusService.getBatteryStatus(
                        "",
                        vehicle.vin,
                        Utils.generateConversationId(),
                        this,
                        "29B627E0-D8B3-11E9-8344-0A58A9FEAC2B"
                    )
                    demoCharge = DemoCharge.NOT_IN_CHARGE
                }
            }
        } else {
            // Outside demo mode the refreshed battery state is fetched by GET, and charge
            // schedules are also fetched if the current vehicle has none.
            batteryStatusService.getBatteryStatus(
                "",
                vehicle.vin,
                Utils.generateConversationId(),
                this, ""
            )
            val sxmAccount = SXMAccount.getInstance()
            val currentVehicle = sxmAccount.currentVehicle
            if (currentVehicle.chargeScheduleList == null ||
                currentVehicle.chargeScheduleList.isEmpty()
            ) {
                chargeVehicleServiceGet.getRemoteChargeRequestStatus(
                    Utils.generateConversationId(), vehicle.vin, null, this
                )
            }
        }

    }

    //Hvac Status onCallback
    override fun onHvacStatusSuccess(hvacStatusResponse: RemoteHvacResponse) {
        hvacStatusSuccess(hvacStatusResponse)
        // The HVAC list is also stored on the account's current vehicle as its HVAC schedule list.
        SXMAccount.getInstance().currentVehicle.hvacScheduleList = hvacStatusResponse.hvac
        callbacks[2] = true
        processServiceResponse()
    }

    abstract fun hvacStatusSuccess(hvacStatusResponse: RemoteHvacResponse)

    override fun onHvacStatusFailure(error: SXMTelematicsError) {
        callbacks[2] = true
        processServiceResponse(true, isRefreshDashboard)
    }

    //Refresh Hvac Status onCallback.
    override fun onRefreshHvacSent() {
        // Follows the HVAC refresh PUT with a GET; the answer fills slot 2 through
        // onHvacStatusSuccess.
        hvacStatusService.getHvacStatus(vehicle.vin, Utils.generateConversationId(), this, "")
    }

    //Charge vehicle onCallbacks
    override fun onRemoteChargeSuccess(
        remoteChargeResponse: RemoteChargeResponse,
        correlationId: String?
    ) {
        // Each charge is normalised before storing; only the first schedule and its first
        // recurrence rule are rewritten.
        val charges = remoteChargeResponse.charges
        if (charges != null) {
            for (i in charges) {
                // A missing start time becomes an empty string; if schedules is null or empty, the
                // assignment is skipped.
                i.schedules?.firstOrNull()?.startTime =
                    i.schedules?.firstOrNull()?.startTime?.dateFormatBackendMismatch ?: ""
                // The frequency is set to DAILY whatever value the response carried.
                i.schedules?.firstOrNull()?.recurrenceRules?.firstOrNull()?.freq = "DAILY"
            }
            SXMAccount.getInstance().currentVehicle.setChargeScheduleList(charges)
        }
        // Called even when the response had no charges; in that case the stored list is left as it
        // was.
        onGetChargeSchedulesSuccess()
    }

    // Failure is ignored: the schedules are not updated and onGetChargeSchedulesSuccess is not
    // called.
    override fun onRemoteChargeFailure(error: SXMTelematicsError, correlationId: String?) {}

    fun getLastVehicleStatus(): VehicleStatus? {
        return currentVehicleStatus
    }

    fun setVehicleStatus(vehicleStatus: VehicleStatus?) {
        currentVehicleStatus = vehicleStatus
    }

}
