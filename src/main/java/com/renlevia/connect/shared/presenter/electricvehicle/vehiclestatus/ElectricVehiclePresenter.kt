/*
 * Drives the electric-vehicle status screens, either the home-screen overview or the detail
 * screen, as chosen by isHomeScreen. Battery, HVAC and vehicle-status responses arrive through
 * inherited callbacks. They are turned into BatteryObject, HvacObject and VehicleStatusObject and
 * partly copied onto the vehicle. displayItems then maps each feature to view items: the home
 * screen updates action buttons and the detail screen adds schedule headers. One shared timestamp
 * item is rewritten by every feature, so the view shows the time set by the latest update. The
 * top-level helpers turn "HH:mm:ss.SSS'Z'" time strings and the current weekday into values that
 * getNextChargeDate uses to find the next enabled charge schedule.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus

import com.renlevia.connect.shared.commons.constants.BatteryStatesEnum
import com.renlevia.connect.shared.commons.constants.ChargeState
import com.renlevia.connect.shared.commons.constants.DoorsStatusEnum
import com.renlevia.connect.shared.commons.constants.HvacStatesEnum
import com.renlevia.connect.shared.commons.constants.RemoteLightsEnum
import com.renlevia.connect.shared.commons.constants.UnitMeasure
import com.renlevia.connect.shared.commons.entities.request.chargevehicle.Charge
import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatus
import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.connect.shared.commons.util.DateUtils
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryObject
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryStatusResponse
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvObject
import com.renlevia.connect.shared.model.entities.response.evvehiclestatus.VehicleStatusObject
import com.renlevia.connect.shared.model.entities.response.hvacvehicle.HvacObject
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.ElectricVehicleContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvRemoteServicesContract
import com.renlevia.connect.shared.presenter.utils.processResponse
import com.renlevia.connect.shared.presenter.utils.processResponse
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActionButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.FeatureHeaderItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.HvacOverviewItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.LightHornServicesItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.OverlayItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.StateOfChargeItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.TimestampItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.VehicleDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.VehicleLocationItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvActionType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvFeatureType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvRemoteServiceType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.OverlayType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dateFormatBackendToAt
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.displayDateAndHour
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getTimeInterval
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.toHvacItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.toStateOfChargeItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.RequestStatus

import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.comparisons.compareBy

const val FRIDAY = "FR"
const val MONDAY = "MO"
const val SATURDAY = "SA"
const val SUNDAY = "SU"
const val THURSDAY = "TH"
const val TUESDAY = "TU"
const val WEDNESDAY = "WE"

/**
 * Parses a time of day in the given zone, GMT by default, giving a Date whose date part is the
 * epoch day. The trailing Z is a literal, not an offset, and SimpleDateFormat.parse throws
 * ParseException when the text does not match.
 */
internal fun String.toDate(timeZone: TimeZone = TimeZone.getTimeZone("GMT")): Date {
    val parser = SimpleDateFormat("HH:mm:ss.SSS'Z'", Locale.getDefault())
    parser.timeZone = timeZone
    return parser.parse(this)
}

/**
 * Formats in the device zone by default and still ends with a literal Z; for example, with the
 * device at UTC+2, "08:30:00.000Z".toDate().formatTo() gives "10:30:00.000Z".
 */
internal fun Date.formatTo(timeZone: TimeZone = TimeZone.getDefault()): String {
    val formatter = SimpleDateFormat("HH:mm:ss.SSS'Z'", Locale.getDefault())
    formatter.timeZone = timeZone
    return formatter.format(this)
}

fun getDayOfWeek(): String {
    var day: String = ""
    // Calendar numbers the week from 1 for Sunday to 7 for Saturday; any other value leaves the
    // empty string, which ends getNextChargeDate's day-by-day search with "- -".
    val dayNumber = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
    when (dayNumber) {
        1 -> day = SUNDAY
        2 -> day = MONDAY
        3 -> day = TUESDAY
        4 -> day = WEDNESDAY
        5 -> day = THURSDAY
        6 -> day = FRIDAY
        7 -> day = SATURDAY
    }
    return day
}

class ElectricVehiclePresenter(
    view: ElectricVehicleContract.ElectricVehicleView? = null,
    vehicle: SXMConnectedVehicle,
    actionButtonListener: EvRemoteServicesContract.ActionButton? = null,
    private val isHomeScreen: Boolean,
    val locale: Locale
) : EvVehicleStatus(vehicle), ElectricVehicleContract.ElectricVehiclePresenter {

    /**
     * The view and the action-button listener are held weakly; once either is collected, every
     * call made on it through get()? does nothing.
     */
    private val wrView = WeakReference(view)
    private val wrActionButtonListener = WeakReference(actionButtonListener)

    /**
     * A single timestamp item shared by all features; each status or update path overwrites its
     * text and icon flag before pushing it to the view.
     */
    private var timestampItem =
        TimestampItem(showIcon = false)

    private var stateOfCharge = StateOfChargeItem(isOverview = isHomeScreen)
    private var batteryStatusObj = BatteryObject()
    private var hvacStatusObj = HvacObject()
    private var vehicleStatusObj = VehicleStatusObject()
    private val actionButtonsItem = ActionButtonItem()
    private var hvacItem = HvacOverviewItem(isClimateControl = !isHomeScreen)
    /**
     * Features drawn, in this order, once processServiceResponse sees every callback answered;
     * resetFeatureList replaces the list.
     */
    private var features: List<EvFeatureClientType> = listOf(
        EvFeatureClientType.BATTERY,
        EvFeatureClientType.HVAC, EvFeatureClientType.DOORS
    )
    private val items: MutableList<ElectricVehicleItem> = ArrayList()

    private var totalVehiclesCount = 0
    override fun onVehicleStatusSuccess(vehicleStatus: VehicleStatus) {
        vehicleStatusObj = vehicleStatus.processResponse
        // A null timestamp keeps the previous text, and nothing is drawn here beyond ending the
        // refresh.
        vehicleStatusObj.timestamp?.let {
            timestampItem.timestamp = it
        }
        wrView.get()?.onRefreshFinished()
    }

    override fun refreshVehicleStatus(evFeatureClientType: EvFeatureClientType) {
        // The base request runs first. A dashboard refresh then marks the status header and the
        // timestamp as updating and starts the refresh indicator, while any other feature only
        // shows the loading spinner.
        super.refreshVehicleStatus(evFeatureClientType)
        if (evFeatureClientType == EvFeatureClientType.DASHBOARD_REFRESH) {
            val vehicleStatusItem = FeatureHeaderItem(
                EvFeatureType.VEHICLE_STATUS,
                RequestStatus.UPDATING.stringValue
            )
            wrView.get()?.updateItem(vehicleStatusItem)
            timestampItem.timestamp = RequestStatus.UPDATING.stringValue
            wrView.get()?.updateItem(timestampItem)
            wrView.get()?.onRefreshStarted()
        } else {
            wrView.get()?.showLoading(true)
        }
    }

    override fun onVehicleStatusFailure(sxmTelematicsError: SXMTelematicsError) {
        wrView.get()?.onRefreshFinished()
    }

    override fun processServiceResponse(hasErrors: Boolean, isRefreshFlow:Boolean) {
        // Items are shown only once every status callback has answered
        if (callbacks.all { it }) {
            features.forEach {
                displayItems(it)
            }
            wrView.get()?.showLoading(false)
        }
        // This check runs separately from the display pass. The detail screen shows an error with
        // an empty message when a non-refresh load had errors; the home screen and refresh flows
        // show none.
        if (!isHomeScreen && !isRefreshFlow && hasErrors) {
            wrView.get()?.apply {
                showLoading(false)
                printErrorMessage("")
            }
        }
    }

    override fun batteryStatusSuccess(batteryStatusResponse: BatteryStatusResponse) {
        batteryStatusObj = batteryStatusResponse.processResponse
        val currentDateAndTime = DateUtils.getCurrentDateAndTime()
        timestampItem.timestamp = currentDateAndTime.displayDateAndHour
        vehicle.evBatteryRange = batteryStatusObj.levelLabel
        vehicle.evRemainingMileage = batteryStatusObj.remainingMileageValue
        // A null or empty consumption curve is replaced by a fixed default string, so the vehicle
        // always holds a value.
        vehicle.evBatteryConsumptionCurve = batteryStatusResponse.constSpeedConsumptionPairs?.takeIf { it.isNotEmpty() } ?: "32,10.87:77,18.01"
        vehicle.evBatteryTotalCapacity = batteryStatusResponse.totalCapacity
        vehicle.energyBudgetInkWh = batteryStatusObj.energyBudgetInkWh
        // On the home screen nothing is drawn here; battery items appear only when displayItems
        // runs, for example from processServiceResponse.
        if (!isHomeScreen) {
            wrView.get()?.showLoading(false)
            displayItems(EvFeatureClientType.BATTERY)
        }
    }

    override fun hvacStatusSuccess(hvacStatusResponse: RemoteHvacResponse) {
        // The view's default temperature is passed in, or null once the view is gone.
        hvacStatusObj =
            processResponse(hvacStatusResponse, wrView.get()?.getDefaultTemperature())
        // Each read takes the first HVAC entry and its first temperature, and yields null when
        // either list is empty or absent.
        vehicle.evTemperature =
            hvacStatusResponse.hvac?.firstOrNull()?.temperature?.firstOrNull()?.internal
        vehicle.evHvacCurrentSetting =
            hvacStatusResponse.hvac?.firstOrNull()?.temperature?.firstOrNull()?.nextTarget
        vehicle.evHvacState = hvacStatusResponse.hvac?.firstOrNull()?.state
        val currentDateAndTime = DateUtils.getCurrentDateAndTime()
        timestampItem.timestamp = currentDateAndTime.displayDateAndHour
        val actionButton = ActionButtonItem()
        actionButton.hvacStatesEnum = hvacStatusObj.stateEnum
        if (!isHomeScreen) {
            wrView.get()?.showLoading(false)
            displayItems(EvFeatureClientType.HVAC)
        }
    }

    override fun onGetChargeSchedulesSuccess() {
        // The detail screen refreshes the charge schedule header; the home screen does nothing
        // here.
        if (!isHomeScreen) {
            displayItems(EvFeatureClientType.CHARGE_SCHEDULE)
        }
    }

    override fun displayItems(featureClientType: EvFeatureClientType) {
        when (featureClientType) {
            EvFeatureClientType.BATTERY -> {
                // The state-of-charge item is rebuilt from the current batteryStatusObj on every
                // call.
                stateOfCharge = batteryStatusObj.toStateOfChargeItem
                stateOfCharge.isOverview = isHomeScreen
                // The home screen pushes the charging state to the action button tagged
                // "batteryButton", while the detail screen refreshes the next-charge header
                // instead. Both then push the timestamp before the state of charge.
                if (isHomeScreen) {
                    timestampItem.showIcon = false
                    actionButtonsItem.batteryStatesEnum =
                        batteryStatusObj.batteryChargingState
                    wrActionButtonListener.get()
                        ?.updateActionButton(actionButtonsItem, "batteryButton")
                } else {
                    timestampItem.showIcon = true
                    val stateOfChargeItem = FeatureHeaderItem(
                        EvFeatureType.CHARGE_SCHEDULE,
                        getNextChargeDate()
                    )
                    wrView.get()?.updateItem(stateOfChargeItem)
                }
                wrView.get()?.updateItem(timestampItem)
                wrView.get()?.updateItem(stateOfCharge)
            }
            EvFeatureClientType.HVAC -> {
                val sxmAccount = SXMAccount.getInstance()
                // Miles as the account unit means Fahrenheit and any other unit means Celsius; for
                // example, UnitType.MILES gives UnitMeasure.FAHRENHEIT.
                hvacStatusObj.unitPreference =
                    if (sxmAccount.unitsOfMeasure == UnitType.MILES) UnitMeasure.FAHRENHEIT else UnitMeasure.CELSIUS
                hvacItem = hvacStatusObj.toHvacItem
                hvacItem.isClimateControl = !isHomeScreen
                // Same split as the battery case: the home screen updates the button tagged
                // "hvacButton", and the detail screen shows the next HVAC schedule date.
                if (isHomeScreen) {
                    timestampItem.showIcon = false
                    actionButtonsItem.hvacStatesEnum = hvacStatusObj.stateEnum
                    wrActionButtonListener.get()
                        ?.updateActionButton(actionButtonsItem, "hvacButton")
                } else {
                    timestampItem.showIcon = true
                    val hvacArrivesItem =
                        FeatureHeaderItem(EvFeatureType.HVAC_SCHEDULE, getNextHvacDate())
                    wrView.get()?.updateItem(hvacArrivesItem)
                }
                wrView.get()?.updateItem(timestampItem)
                wrView.get()?.updateItem(hvacItem)
            }
            EvFeatureClientType.DOORS -> {
                val vehicleStatusItem = FeatureHeaderItem(
                    EvFeatureType.VEHICLE_STATUS,
                    vehicleStatusObj.currentDoorsStatus
                )
                // Unlike battery and HVAC, doors update the action button on both screens, and a
                // missing doors state is shown as LOCKED.
                actionButtonsItem.doorsStatus =
                    vehicleStatusObj.doorsStatusEnum ?: DoorsStatusEnum.LOCKED
                wrActionButtonListener.get()
                    ?.updateActionButton(actionButtonsItem, "remoteDoorsButton")
                // The timestamp changes only when the vehicle status carries one, and its icon is
                // always hidden for doors.
                vehicleStatusObj.timestamp?.let { timestampItem.timestamp = it }
                timestampItem.showIcon = false
                wrView.get()?.updateItem(timestampItem)
                wrView.get()?.updateItem(vehicleStatusItem)
            }
            EvFeatureClientType.CHARGE_SCHEDULE -> wrView.get()?.updateItem(
                FeatureHeaderItem(
                    EvFeatureType.CHARGE_SCHEDULE,
                    getNextChargeDate()
                )
            )
            EvFeatureClientType.HVAC_SCHEDULE -> {
                wrView.get()?.updateItem(
                    FeatureHeaderItem(
                        EvFeatureType.HVAC_SCHEDULE,
                        getNextHvacDate()
                    )
                )
            }
            else -> {
            }
        }
    }

    override fun requestData(actionType: EvActionType) {
        when (actionType) {
            // Screen launches receive the current status object of the matching feature, while
            // toggle and update actions dispatch that object instead.
            EvActionType.LAUNCH_SOC, EvActionType.TO_GARAGE_FROM_SOC -> {
                wrView.get()?.launchScreen(actionType, batteryStatusObj)
            }
            EvActionType.LAUNCH_CLIMATE_CONTROL, EvActionType.TO_GARAGE_FROM_HVAC -> {
                wrView.get()?.launchScreen(actionType, hvacStatusObj)
            }
            EvActionType.ON_OFF_CHARGE -> {
                // In demo mode, toggling charge clears the vehicle's demo HVAC permission, and
                // toggling HVAC clears its demo charge-change permission.
                if (SXMTelematicsApplication.isApplicationInDemoMode()) SXMAccount.getInstance()
                    .currentVehicle.isDemoModeHvacAllowed = false
                wrView.get()?.dispatchObject(actionType, batteryStatusObj)
            }
            EvActionType.ON_OFF_HVAC -> {
                if (SXMTelematicsApplication.isApplicationInDemoMode()) SXMAccount.getInstance()
                    .currentVehicle.isDemoModeChargeChangeAllowed = false
                wrView.get()?.dispatchObject(actionType, hvacStatusObj)
            }
            EvActionType.HVAC_NEXT_TARGET_UPDATE -> {
                wrView.get()?.dispatchObject(actionType, hvacStatusObj)
            }
            EvActionType.DOORS_ACTION -> {
                wrView.get()?.dispatchObject(actionType, vehicleStatusObj)
            }
            else -> {
                // Any other action is ignored.
                return
            }
        }
    }

    override fun onNextTemperatureUpdated() {
        // A new target temperature is dispatched only while HVAC is active; otherwise it is only
        // kept in hvacStatusObj.
        if (hvacStatusObj.isActive) {
            requestData(EvActionType.HVAC_NEXT_TARGET_UPDATE)
        }
    }

    override fun updateTarget(newTarget: Float) {
        // Changes the local status object only; nothing is sent until an HVAC action dispatches
        // hvacStatusObj.
        hvacStatusObj.target = newTarget
    }

    override fun updateEvItemValue(evFeatureClientType: EvFeatureClientType, item: EvObject) {
        // The item must match the feature type, or the cast throws ClassCastException; for
        // example, BATTERY needs a BatteryObject.
        when (evFeatureClientType) {
            EvFeatureClientType.BATTERY -> {
                updateSocItemValue(item as BatteryObject)
            }
            EvFeatureClientType.HVAC -> {
                updateHvacItemValue(item as HvacObject)
            }
            EvFeatureClientType.DOORS -> {
                updateVehicleStatusValue((item as VehicleStatusObject))
            }
            else -> {
            }
        }
        // The redraw runs for every feature type, including those the when leaves alone; for
        // example, CHARGE_SCHEDULE redraws its header.
        displayItems(evFeatureClientType)
    }

    private fun updateSocItemValue(item: BatteryObject) {
        batteryStatusObj = item
        if (isHomeScreen) {
            actionButtonsItem.batteryStatesEnum = item.batteryChargingState
        }
        stateOfCharge = item.toStateOfChargeItem
        // A missing timestamp clears the shared text to empty, unlike the vehicle-status path,
        // which keeps the old text.
        timestampItem.timestamp = item.timestamp ?: ""
    }

    private fun updateHvacItemValue(item: HvacObject) {
        hvacStatusObj = item
        if (isHomeScreen) {
            actionButtonsItem.hvacStatesEnum = hvacStatusObj.stateEnum
        }
        hvacItem = hvacStatusObj.toHvacItem
        timestampItem.timestamp = item.timestamp ?: ""
    }

    private fun updateVehicleStatusValue(item: VehicleStatusObject) {
        vehicleStatusObj = item
        vehicleStatusObj.timestamp?.let {
            timestampItem.timestamp = it
        }
    }

    override fun getItemList(evFeatureClientType: EvFeatureClientType) {
        // The shared timestamp is added first for every feature, before the early return that
        // leaves types other than BATTERY and HVAC uninflated.
        items.add(timestampItem)
        when (evFeatureClientType) {
            EvFeatureClientType.BATTERY -> {
                items.add(stateOfCharge)
                // The home screen lists the action buttons. The detail screen lists the
                // next-charge header, then charge history (only when the session reports it
                // available), then charge notifications.
                if (isHomeScreen) items.add(actionButtonsItem) else {
                    val stateOfChargeItem = FeatureHeaderItem(
                        EvFeatureType.CHARGE_SCHEDULE,
                        getNextChargeDate()
                    )
                    items.add(stateOfChargeItem)
                    if (SXMSessionManager.isChargingHistoryAvailable()) {
                        items.add(FeatureHeaderItem(EvFeatureType.CHARGE_HISTORY))
                    }
                    items.add(FeatureHeaderItem(EvFeatureType.CHARGE_NOTIFICATION))
                }
            }
            EvFeatureClientType.HVAC -> {
                items.add(hvacItem)
                if (isHomeScreen) items.add(actionButtonsItem) else {
                    val hvacArrivesItem =
                        FeatureHeaderItem(EvFeatureType.HVAC_SCHEDULE, getNextHvacDate())
                    items.add(hvacArrivesItem)
                    items.add(FeatureHeaderItem(EvFeatureType.HVAC_NOTIFICATION))
                }
            }
            else -> {
                return
            }
        }
        wrView.get()?.inflateAdapter(items)
    }

    /**
     * Returns the formatted interval of the next enabled charge schedule, or "- -" when there is
     * none. It drops copies whose state is STATUS_SCHEDULE_OFF and converts each first schedule's
     * start time from GMT to the device clock. It then sorts by start date and time, looks for a
     * schedule later today, and finally steps day by day through the week. Only the first schedule
     * of each charge and its first recurrence rule are considered.
     */
    private fun getNextChargeDate(): String {
        val sxmAccount = SXMAccount.getInstance()
        sxmAccount.currentVehicle.chargeScheduleList?.apply {
            if (this.isNotEmpty()) {
                // Work on copies so the stored schedules stay untouched
                val chargeScheduleList = this.map {
                    it.copy(schedules = arrayListOf())
                }.toMutableList()
                // Schedules are copied one by one into the emptied lists, keeping their positions.
                this.forEachIndexed { index, charge ->
                    charge.schedules?.forEachIndexed { index2, schedule ->
                        chargeScheduleList[index].schedules?.add(index2, schedule.copy())
                    }
                }
                // The state is uppercased with the default locale before comparing, so a state
                // that differs from the off status only in case is also dropped.
                chargeScheduleList.removeAll { it.state?.uppercase(Locale.getDefault()) == ChargeState.STATUS_SCHEDULE_OFF.status }
                if (chargeScheduleList.isNotEmpty()) {
                    for (chargeObject in chargeScheduleList) {
                        chargeObject.schedules?.firstOrNull()?.apply {
                            // Rewrites the start time from GMT to the device clock; the sort and
                            // today's time comparison below work in device time.
                            chargeObject.schedules?.firstOrNull()?.startTime =
                                chargeObject.schedules?.firstOrNull()?.startTime?.toDate()
                                    ?.formatTo().toString()
                        }
                    }
                    val nextChargeList =
                        chargeScheduleList.sortedWith(compareBy({ it.schedules?.firstOrNull()?.startDate },
                            { it.schedules?.firstOrNull()?.startTime }))
                    var rRule = getDayOfWeek()
                    val calendar = Calendar.getInstance()
                    val hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
                    val minute: Int = calendar.get(Calendar.MINUTE)
                    val secs: Int = calendar.get(Calendar.SECOND)
                    // Fields are not zero-padded, so 09:05:07 becomes "9:5:7.000Z", which the
                    // parser still reads as 09:05:07. Both sides are parsed in the device zone, so
                    // only the time of day is compared.
                    val timeCurrent = "$hour:$minute:$secs.000Z"
                    val dateCurrent = parseCurrentDate(timeCurrent)

                    // First look for a schedule later today
                    for (chargeObject in nextChargeList) {
                        val dateCharge =
                            chargeObject.schedules?.firstOrNull()?.let { parseCurrentDate(it.startTime) }
                        // A schedule counts for today only if its first rule includes today's code
                        // and it starts strictly after now; for example, at 14:00 a schedule
                        // starting at 14:00 is skipped.
                        if (chargeObject.schedules?.firstOrNull()?.recurrenceRules?.firstOrNull()?.dayOfTheWeek?.contains(
                                rRule
                            ) == true && dateCharge != null && dateCharge.after(dateCurrent)
                        ) {
                            chargeObject.schedules?.firstOrNull()?.let {
                                val timeZone = TimeZone.getTimeZone("GMT")
                                // Converts the start time back to GMT before building the
                                // interval.
                                it.startTime = it.startTime.toDate(TimeZone.getDefault()).formatTo(timeZone)
                                return getTimeInterval(
                                    it.startTime,
                                    it.duration,
                                    locale
                                )
                            }
                        }
                    }
                    // Otherwise walk through the following days of the week
                    var count = 0
                    // Seven steps cover the rest of the week and wrap back to today. With today
                    // MO, the days tried are TU through SU and finally MO, where a schedule that
                    // started earlier today is taken regardless of its time.
                    while (count < 7) {
                        // An unknown or empty day code ends the search with "- -".
                        rRule = when (rRule) {
                            "MO" -> "TU"
                            "TU" -> "WE"
                            "WE" -> "TH"
                            "TH" -> "FR"
                            "FR" -> "SA"
                            "SA" -> "SU"
                            "SU" -> "MO"
                            else -> return "- -"
                        }
                        val searchNextDate = checkDaySet(nextChargeList, rRule)

                        if (searchNextDate.isNotEmpty()) {
                            return searchNextDate
                        }
                        count++
                    }
                }
            }
        }
        return "- -"
    }

    private fun getNextHvacDate(): String {
        val sxmAccount = SXMAccount.getInstance()
        var result = "- -"
        sxmAccount.currentVehicle.hvacScheduleList?.apply {
            if (this.isNotEmpty()) {
                // Only the first HVAC schedule is read; a null or blank start date yields "- -".
                result = this[0]?.nextHvacStartDate.takeIf {
                    !it.isNullOrBlank()
                }?.dateFormatBackendToAt ?: "- -"
            }
        }
        return result
    }

    override fun initGarageViews(
        isSvlInProgress: Boolean,
        isReEnrollmentOverlayAdded: Boolean,
        vehicleCount: Int,
        vehicleIndicatorPositon: Int
    ) {
        totalVehiclesCount = vehicleCount
        val listItems: MutableList<ElectricVehicleItem>
        // A missing nickname falls back to "Vehicle", and names are uppercased with the default
        // locale.
        val vehicleName = vehicle.nickName?.uppercase(Locale.getDefault()) ?: "Vehicle"
        val vehicleDetailItem = VehicleDetailItem(
            vehicleName,
            totalVehiclesCount,
            vehicleIndicatorPositon,
            vehicle.vehicleImage ?: ""
        )

        // The stolen-vehicle overlay takes priority over the re-enrollment overlay; the skeleton
        // dashboard is built only when neither applies.
        when {
            isSvlInProgress -> {
                val overlayItem =
                    OverlayItem(overlayType = OverlayType.STOLEN_VEHICLE)
                listItems = mutableListOf(vehicleDetailItem, overlayItem)
            }
            isReEnrollmentOverlayAdded -> {
                // A NON_RENEWAL status means the account expired; any other status shows service
                // unavailable.
                val reEnrollmentOverlayType = if (vehicle.status == "NON_RENEWAL") {
                    OverlayType.ACCOUNT_EXPIRED
                } else {
                    OverlayType.SERVICE_UNAVAILABLE
                }
                val reEnrollmentOverlayItem =
                    OverlayItem(overlayType = reEnrollmentOverlayType)
                listItems = mutableListOf(
                    vehicleDetailItem,
                    reEnrollmentOverlayItem
                )
            }
            else -> {
                // A local placeholder timestamp, separate from the shared timestampItem field.
                val timestampItem = TimestampItem("", false)

                // All three action buttons start in the skeleton state.
                val actionButtonItem = ActionButtonItem(
                    BatteryStatesEnum.SKELETON_VIEW, HvacStatesEnum.SKELETON_VIEW,
                    DoorsStatusEnum.SKELETON_VIEW
                )
                val stateOfChargeItem = StateOfChargeItem()
                listItems = mutableListOf(
                    vehicleDetailItem,
                    actionButtonItem,
                    timestampItem,
                    stateOfChargeItem
                )
                // The vehicle-status header is added only when flash lights and horn are active,
                // the same flag that adds the light and horn services below.
                if (vehicle.isFlashLightsHornActive) {
                    listItems.add(FeatureHeaderItem(EvFeatureType.VEHICLE_STATUS))
                }
                val hvacOverviewItem = HvacOverviewItem()
                val sxmAccount = SXMAccount.getInstance()
                hvacOverviewItem.unitPreference =
                    if (sxmAccount.unitsOfMeasure == UnitType.MILES) UnitMeasure.FAHRENHEIT else UnitMeasure.CELSIUS
                listItems.add(hvacOverviewItem)
                if (vehicle.isFlashLightsHornActive) {
                    listItems.add(
                        LightHornServicesItem(
                            EvRemoteServiceType.FLASH_LIGHTS,
                            EvRemoteServiceType.HONK_FLASH_LIGHTS, RemoteLightsEnum.ONLY_LIGHT,
                            RemoteLightsEnum.HORN_LIGHT, true
                        )
                    )
                }
                if (vehicle.isVehicleLocatorActive) {
                    // A location placeholder with empty text and zero coordinates.
                    listItems.add(VehicleLocationItem("", 0.0, 0.0, true))
                }
            }
        }
        wrView.get()?.inflateAdapter(listItems)
    }

    override fun resetFeatureList(items: List<EvFeatureClientType>) {
        this.features = items
    }

    override fun updateStatus(item: ActionButtonItem) {
        // Only non-null states in the item overwrite the stored status objects.
        item.hvacStatesEnum?.let { hvacStatusObj.stateEnum = it }
        item.batteryStatesEnum?.let { batteryStatusObj.batteryChargingState = it }
        item.doorsStatus?.let { vehicleStatusObj.doorsStatusEnum = it }
    }

    /**
     * Parses in the device zone; text that does not match yields Date(0), midnight UTC on 1
     * January 1970.
     */
    private fun parseCurrentDate(date: String?): Date {
        val inputParser = SimpleDateFormat("HH:mm:ss.SSS'Z'", Locale.getDefault())
        return try {
            inputParser.parse(date)
        } catch (e: ParseException) {
            Date(0L)
        }
    }

    // Returns the formatted interval of the first charge scheduled on the given day, or "" if none
    private fun checkDaySet(chargeList: List<Charge>, day: String): String {
        for (charge in chargeList) {
            if (charge.schedules?.firstOrNull()?.recurrenceRules?.firstOrNull()?.dayOfTheWeek?.contains(day) == true) {
                charge.schedules?.firstOrNull()?.let {
                    // Converts the start time from the device clock back to GMT before building
                    // the interval, as the same-day path does.
                    val date = it.startTime.toDate(TimeZone.getDefault())
                    val str = date?.formatTo(TimeZone.getTimeZone("GMT"))
                    it.startTime = str.toString()
                    return getTimeInterval(it.startTime, it.duration, locale)
                }
            }
        }
        return ""
    }

}
