/*
 * Builds the item lists for an electric vehicle's status screen: a placeholder list while requests
 * run, and a filled list once every request has answered. The parent EvVehicleStatus sends the
 * requests. Each override here starts a request through super and then shows an UPDATING list, or
 * stores battery and HVAC results on SXMAccount's current vehicle. processServiceResponse builds
 * the final list only when every entry in callbacks is true. That list reads battery and HVAC
 * values from the constructor's vehicle and the rest from the last VehicleStatus.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus

import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatus
import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryStatusResponse
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.ElectricVehicleContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.ButtonType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.DefaultTemperature
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.kmToMiles
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.EvMilsItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.EvServiceItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.EvVehicleInfoItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.ExpandCollapseItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.StatusViewItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.TimestampItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.VehicleSummaryItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.MilsType
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.RequestStatus

import java.lang.ref.WeakReference

class EvVehicleStatusPresenter(view : ElectricVehicleContract.EvVehicleStatusView,vehicle: SXMConnectedVehicle):EvVehicleStatus(vehicle) {

    /**
     * Held weakly so the presenter does not keep the view alive; every view call goes through
     * get()?, so calls made after the view is collected do nothing.
     */
    private val wrView: WeakReference<ElectricVehicleContract.EvVehicleStatusView> = WeakReference(view)
    /**
     * Read once when the presenter is built and shared by every EvMilsItem in both lists.
     */
    private val milStrings = SXMAccount.getInstance().vehicleStatusString

    /**
     * Calls super first so the request starts before the placeholder list is shown.
     */
    override fun getVehicleStatus() {
        super.getVehicleStatus()
        wrView.get()?.inflateAdapter(createTmpList(RequestStatus.UPDATING))
    }

    override fun refreshVehicleStatus(evFeatureClientType: EvFeatureClientType) {
        super.refreshVehicleStatus(evFeatureClientType)
        wrView.get()?.inflateAdapter(createTmpList(RequestStatus.UPDATING))
    }

    /**
     * Left empty because the list is built in processServiceResponse once all callbacks are in.
     */
    override fun onVehicleStatusSuccess(vehicleStatus: VehicleStatus) {

    }

    override fun onVehicleStatusFailure(sxmTelematicsError: SXMTelematicsError) {
        wrView.get()?.printErrorMessage("Request failure")
    }

    override fun processServiceResponse(hasErrors: Boolean, isRefreshFlow: Boolean) {
        // The list is built only when every flag is true; with callbacks [true, false] nothing is
        // shown and hasErrors is ignored for that call.
        if (callbacks.all { it }) {
            wrView.get()?.inflateAdapter(createItemList(getLastVehicleStatus()))

            if (hasErrors) {
                // An empty message is passed, so only the fact of an error reaches the view.
                wrView.get()?.printErrorMessage("")
            }
        }
    }

    override fun batteryStatusSuccess(batteryStatusResponse: BatteryStatusResponse) {
        // Marks the battery status request as answered
        callbacks[1] = true
        // Stays "- -" when units are unset, the value is null or blank, or the value is not an
        // integer such as "12.5".
        var totalDistance = "- -"

        // A null unit setting skips the whole block and leaves the placeholder.
        SXMAccount.getInstance().unitsOfMeasure?.let {
            when(it){
                UnitType.MILES -> {
                    // The value is read as whole kilometres and converted with kmToMiles; a
                    // non-numeric string falls back to the placeholder.
                    totalDistance = if (!batteryStatusResponse.remainingMileage?.value.isNullOrBlank()) {
                        try {
                            (batteryStatusResponse.remainingMileage?.value?.toInt() ?: 0).kmToMiles.toString()
                        } catch (ex: NumberFormatException) {
                            "- -"
                        }
                    } else {
                        "- -"
                    }
                }
                UnitType.KILOMETERS -> {
                    try {
                        // A null value leaves the placeholder untouched, and a blank string fails
                        // toInt and is caught here.
                        batteryStatusResponse.remainingMileage?.value?.toInt()?.let { totalDistance = it.toString() }
                    } catch (ex: NumberFormatException) {
                        // Keep the placeholder
                    }
                }
            }
        }

        // The level is stored even when the mileage could not be parsed.
        SXMAccount.getInstance().currentVehicle.evBatteryRange = batteryStatusResponse.level
        SXMAccount.getInstance().currentVehicle.evRemainingMileage = totalDistance
    }

    override fun hvacStatusSuccess(hvacStatusResponse: RemoteHvacResponse) {
        // Only the first hvac entry and its first temperature are read; a missing list stores null
        // and overwrites any earlier value.
        SXMAccount.getInstance().currentVehicle.evTemperature = hvacStatusResponse.hvac?.firstOrNull()?.temperature?.firstOrNull()?.internal
        SXMAccount.getInstance().currentVehicle.evHvacCurrentSetting = hvacStatusResponse.hvac?.firstOrNull()?.temperature?.firstOrNull()?.nextTarget
        SXMAccount.getInstance().currentVehicle.evHvacState = hvacStatusResponse.hvac?.firstOrNull()?.state

    }

    override fun onGetChargeSchedulesSuccess() {}

    /**
     * Placeholder list in the same order as the PZ1A final list, with every status field set to
     * the request's intValue and counts and flags zeroed or false.
     */
    private fun createTmpList(request : RequestStatus):List<StatusViewItem>{
        val status = request.intValue

        //Last update time
        val timestamp = TimestampItem("",status)
        val summary = VehicleSummaryItem(0,0,0,
            0,false,false,false,false,false,false, status,status,status,
            status,request.stringValue, vehicle.vehicleType, 0,
            request.stringValue,request.stringValue, -status, request.stringValue,
            request.stringValue, request.stringValue,vehicle.isPZ1A)
        val expandable = ExpandCollapseItem()
        val tire = EvMilsItem(MilsType.TIRE_PRESSURE, status,milStrings)
        val brakes = EvMilsItem(MilsType.BRAKES, status,milStrings)
        val abs = EvMilsItem(MilsType.ABS, status,milStrings)
        val airbags = EvMilsItem(MilsType.AIRBAGS, status,milStrings)
        val vehicleInfo = EvVehicleInfoItem(vehicle.nickName,vehicle.modelYear,vehicle.modelName,
            vehicle.vin,vehicle.vehicleImage)
        val services = EvServiceItem(0,ButtonType.SERVICE)

        return listOf(timestamp, summary, expandable,
            tire, brakes, abs, airbags,
            vehicleInfo,services)

    }

    /**
     * Builds the final list; a null response still yields a full list, with null or zero fields.
     */
    private fun createItemList(response : VehicleStatus?): List<StatusViewItem> {

        //Last update time
        val timestamp = TimestampItem(response?.lastUpdateTime ?: "", 0)

        //Vehicle summary item
        //Set the default digit based on the app setting and not on the vehicle
        val totalMileage = when(SXMAccount.getInstance().unitsOfMeasure) {
            // Converts the range into the unit chosen in the app; a null response gives null,
            // which becomes 0 in the summary.
            UnitType.MILES -> response?.cockpit?.fuelAutonomy?.value?.kmToMiles
            UnitType.KILOMETERS -> response?.cockpit?.fuelAutonomy?.value
        }

        val settings = vehicle.evHvacCurrentSetting

        // A null or blank setting falls back to the default Celsius temperature as a string.
        val defaultSettings = if (settings != null && !settings.isBlank()) {
            settings
        } else {
            DefaultTemperature.DEFAULT_CELSIUS.temperature.toString()
        }


        //Battery info
        val batteryRange = vehicle.evBatteryRange
        //Remaining Mileage
        val remainingMileage  = vehicle.evRemainingMileage
        //Total Mileage
        val odometer = response?.cockpit?.totalMileage?.value
        //Internal temperature
        val temperature = vehicle.evTemperature
        //Hvac state
        val hvacState = vehicle.evHvacState


        // The four pressure values and their statuses are passed in front-right, front-left,
        // rear-right, rear-left order.
        val summary = VehicleSummaryItem(response?.pressure?.frPressure?.value, response?.pressure?.flPressure?.value,
            response?.pressure?.rrPressure?.value, response?.pressure?.rlPressure?.value,
            response?.lockStatus?.doorStatusFrontRight.toBool,
            response?.lockStatus?.doorStatusFrontLeft.toBool,
            response?.lockStatus?.doorStatusRearRight.toBool,
            response?.lockStatus?.doorStatusRearLeft.toBool, response?.lockStatus?.engineHoodStatus.toBool,
            response?.lockStatus?.hatchStatus.toBool,
                response?.pressure?.frStatus, response?.pressure?.flStatus,
            response?.pressure?.rrStatus, response?.pressure?.rlStatus,
            response?.lockStatus?.lockStatus,
            vehicle.vehicleType,
            response?.healthStatus?.malfunctionIndicatorLamps?.tyrePressureWarning,
            batteryRange, remainingMileage,odometer,temperature,defaultSettings,hvacState,
            vehicle.isPZ1A, totalMileage ?: 0)


        //MIL items
        val expandable = ExpandCollapseItem()
        val tire = EvMilsItem(MilsType.TIRE_PRESSURE, response?.tireStatus(),milStrings)
        val brakes = EvMilsItem(MilsType.BRAKES, response?.healthStatus?.malfunctionIndicatorLamps?.brakeFluidWarning,milStrings)
        val abs = EvMilsItem(MilsType.ABS, response?.healthStatus?.malfunctionIndicatorLamps?.absWarning,milStrings)
        val airbags = EvMilsItem(MilsType.AIRBAGS, response?.healthStatus?.malfunctionIndicatorLamps?.airbagWarning,milStrings)

        val vehicleInfo = EvVehicleInfoItem(vehicle.nickName,vehicle.modelYear,vehicle.modelName,
            vehicle.vin,vehicle.vehicleImage)

        // PZ1A vehicles count with evRequireMaintenance and others with requireMaintenance; a null
        // response gives 0.
        val count = if(vehicle.isPZ1A) response?.evRequireMaintenance() ?: 0 else response?.requireMaintenance() ?: 0

        val services = EvServiceItem(count,ButtonType.SERVICE)

        // Engine and oil items are added only to the non-PZ1A list.
        val combustionRelatedMILs = listOf(EvMilsItem(MilsType.ENGINE, response?.healthStatus?.malfunctionIndicatorLamps?.lampRequest,milStrings),
            EvMilsItem(MilsType.OIL, response?.healthStatus?.malfunctionIndicatorLamps?.oilPressureWarning,milStrings))


        // sorted() sets the final order by StatusViewItem's comparison, not by the order written
        // here.
        return if(vehicle.isPZ1A){
            listOf<StatusViewItem>(timestamp, summary, expandable,
                tire,brakes, abs, airbags,
                vehicleInfo,services).sorted()
        }else {
            listOf<StatusViewItem>(timestamp, summary, expandable,
                *(combustionRelatedMILs.toTypedArray()),
                tire,brakes, abs, airbags,
                vehicleInfo,services).sorted()
        }
    }
}
