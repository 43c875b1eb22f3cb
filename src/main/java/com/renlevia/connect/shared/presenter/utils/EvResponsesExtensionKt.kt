/*
 * Converts three backend responses (battery status, remote HVAC and vehicle lock status) into
 * display objects for the presenter layer, using the "- -" placeholder for text fields that have
 * no value. The battery and HVAC conversions read the signed-in account from SXMAccount to choose
 * miles or kilometres and Fahrenheit or Celsius, so their output depends on the account's unit
 * setting when they are called. The battery conversion also reads the current vehicle's charge
 * schedules to choose a charging state. Each conversion builds a new object and shares no state
 * with the others. Battery and HVAC results are stamped with the current time, while vehicle
 * status uses the backend's own update time.
 */
package com.renlevia.connect.shared.presenter.utils

import com.renlevia.connect.shared.commons.constants.BatteryStatesEnum
import com.renlevia.connect.shared.commons.constants.DoorsStatusEnum
import com.renlevia.connect.shared.commons.constants.HvacStatesEnum
import com.renlevia.connect.shared.commons.constants.UnitMeasure
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatus
import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.connect.shared.commons.util.DateUtils
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryObject
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryStatusResponse
import com.renlevia.connect.shared.model.entities.response.evvehiclestatus.VehicleStatusObject
import com.renlevia.connect.shared.model.entities.response.hvacvehicle.HvacObject
import com.renlevia.connect.shared.presenter.electricvehicle.hvac.toCelsiusString
import com.renlevia.connect.shared.presenter.electricvehicle.hvac.toFahrenheitString
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.DefaultTemperature
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dateFormatBackendToAt
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.displayDateAndHour
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.kmToMiles
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.toFahrenheit
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.toFahrenheitNoDecimal

/**
 * Builds a BatteryObject from the raw string fields. Text fields without a value become "- -", and
 * numeric fields that are blank or fail to parse become 0.0.
 */
val BatteryStatusResponse.processResponse: BatteryObject
    get() {
        val batteryStatus = BatteryObject()
        val level: Double? = when (this.level) {
            null, "", " " -> {
                0.0
            }
            else -> {
                try {
                    this.level?.toDouble()
                } catch (e: NumberFormatException) {
                    0.0
                }
            }
        }
        batteryStatus.level = level
        // levelLabel keeps the raw backend text, so an unparsable "abc" is still shown as "abc"
        // while level is 0.0.
        batteryStatus.levelLabel = this.level ?: "- -"

        batteryStatus.temperature = this.temperature ?: "- -"

        // Whether a unit is present only decides between the placeholder and conversion. The UoM
        // text itself is never read, and the display unit comes from the account setting instead.
        if (this.remainingMileage?.UoM.isNullOrEmpty()) {
            batteryStatus.UoM = "- -"
            batteryStatus.remainingMileageValue = "- -"
        } else {
            val account = SXMAccount.getInstance()
            if (account.unitsOfMeasure == UnitType.MILES) {
                // The value is parsed with toInt, so a decimal such as "120.5" throws
                // NumberFormatException and shows "- -". A whole number such as "160" is passed
                // through kmToMiles before display.
                batteryStatus.remainingMileageValue = try {
                    when (this.remainingMileage?.value) {
                        null, "", " " -> {
                            "- -"
                        }
                        else -> {
                            this.remainingMileage?.value?.let { it.toInt().kmToMiles }.toString()
                        }
                    }
                } catch (e: NumberFormatException) {
                    "- -"
                }
                batteryStatus.UoM = "mi"
            } else {
                batteryStatus.remainingMileageValue = try {
                    when (this.remainingMileage?.value) {
                        null, "", " " -> {
                            "- -"
                        }
                        else -> {
                            // In kilometres the integer is shown as received, so "160" stays
                            // "160".
                            this.remainingMileage?.value?.toInt().toString()
                        }
                    }
                } catch (e: NumberFormatException) {
                    "- -"
                }
                batteryStatus.UoM = "km"
            }
        }

        // Unplugged, plug error and a missing plug status all map to NOT_PLUGGED with isCharging
        // false. This check runs first, so no charging state can override it.
        if (this.plugStatus.equals(BatteryStatesEnum.NOT_PLUGGED.value) || this.plugStatus.equals(BatteryStatesEnum.PLUG_ERROR.value)) {
            batteryStatus.batteryChargingState = BatteryStatesEnum.NOT_PLUGGED
            batteryStatus.isCharging = false
        } else if (this.plugStatus.isNullOrEmpty())  {
            batteryStatus.batteryChargingState = BatteryStatesEnum.NOT_PLUGGED
            batteryStatus.isCharging = false
        } else {
            // FULLY_CHARGED needs both an exact level of 100.0 and the PLUGGED value. A level of
            // 99.9 with PLUGGED falls through to the chargingStatus check. isCharging is set to
            // true even when the battery is full.
            if (batteryStatus.level == 100.0 && this.plugStatus == BatteryStatesEnum.PLUGGED.value){
                batteryStatus.batteryChargingState = BatteryStatesEnum.FULLY_CHARGED
                batteryStatus.isCharging = true
            } else if (this.chargingStatus.equals(BatteryStatesEnum.IN_CHARGE.value)) {
                batteryStatus.batteryChargingState = BatteryStatesEnum.IN_CHARGE
                batteryStatus.isCharging = true
            } else{
                // When the battery is neither full nor charging, the current vehicle's charge
                // schedule list chooses between NOT_IN_CHARGE and NOT_IN_CHARGE_WITH_SCHEDULES.
                // The schedule branch sets only the state.
                if (SXMAccount.getInstance().currentVehicle.chargeScheduleList.isNullOrEmpty()) {
                    batteryStatus.batteryChargingState = BatteryStatesEnum.NOT_IN_CHARGE
                    batteryStatus.isCharging = false
                } else {
                    batteryStatus.batteryChargingState = BatteryStatesEnum.NOT_IN_CHARGE_WITH_SCHEDULES
                }
            }
        }
        val totalCapacity: Double? =
            when (this.totalCapacity) {
                null, "", " " -> {
                    0.0
                }
                else -> {
                    try {
                        this.totalCapacity?.toDouble()
                    } catch (e: NumberFormatException) {
                        0.0
                    }
                }
            }
        batteryStatus.totalCapacity = totalCapacity
        // Usable energy is 80% of the charged share of capacity. For example, level 50 and
        // capacity 40 give 50 × 0.01 × 40 × 0.8 = 16.0 kWh, and an unparsed level or capacity
        // gives 0.0.
        batteryStatus.energyBudgetInkWh =
            (batteryStatus.level ?: 0.0) * 0.01 * (batteryStatus.totalCapacity ?: 0.0) * 0.8

        batteryStatus.availableEnergy = this.availableEnergy ?: "- -"

        batteryStatus.plugStatus = this.plugStatus ?: "- -"

        batteryStatus.chargingStatus = this.chargingStatus ?: "- -"

        batteryStatus.remainingChargeTime = this.remainingChargeTime ?: "- -"

        // Stamped with the device's current time at conversion, not with a time from the response.
        batteryStatus.timestamp = DateUtils.getCurrentDateAndTime().displayDateAndHour

        return batteryStatus
    }

/**
 * Only the first hvac and temperature entries are read; an empty list reads as a null one.
 */
fun processResponse(hvacResponse: RemoteHvacResponse, defaultTemp: String?): HvacObject {
    val hvacStatusObj = HvacObject()
    val account = SXMAccount.getInstance()
    // Miles accounts get Fahrenheit and every other unit setting gets Celsius. This choice drives
    // all the temperature handling below.
    hvacStatusObj.unitPreference = if (account.unitsOfMeasure == UnitType.MILES) UnitMeasure.FAHRENHEIT else UnitMeasure.CELSIUS

    // Current temperature
    hvacStatusObj.internal = if (hvacResponse.hvac?.firstOrNull()?.temperature?.firstOrNull()?.internal.isNullOrBlank()) {
        "- -"
    } else {
        hvacResponse.hvac?.firstOrNull()?.temperature?.firstOrNull()?.internal
    }

    when (hvacStatusObj.unitPreference) {
        UnitMeasure.FAHRENHEIT -> {
            // nextTarget is copied only when the first temperature entry's nextTarget is exactly
            // the text "61.0", which is how 61.0f prints. "61" or any other value leaves the field
            // untouched.
            if ((hvacResponse.hvac?.firstOrNull()?.temperature?.firstOrNull()?.nextTarget) == 61.0f.toString()) {
                hvacStatusObj.nextTarget = 61.0f.toString()
            }

            hvacStatusObj.unitOfMeasure = UnitMeasure.FAHRENHEIT.unit

            // Conversion is skipped for the placeholder. Demo mode uses the Fahrenheit form
            // without decimals.
            if (!hvacStatusObj.internal.equals("- -")) {
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    hvacStatusObj.internal = hvacStatusObj.internal?.let {
                        it.toFahrenheitNoDecimal
                    }
                } else {
                    hvacStatusObj.internal = hvacStatusObj.internal?.let {
                        it.toFahrenheit
                    }
                }
            }

            // The target is chosen in this order: the backend nextTarget converted to Fahrenheit,
            // then the stored defaultTemp, then DEFAULT_FAHRENHEIT.
            hvacStatusObj.target = DefaultTemperature.DEFAULT_FAHRENHEIT.temperature
            if (!(hvacResponse.hvac?.firstOrNull()?.temperature?.firstOrNull()?.nextTarget).isNullOrBlank()) {
                hvacStatusObj.target =
                    hvacResponse.hvac?.firstOrNull()?.temperature?.firstOrNull()?.nextTarget?.let { it.toFahrenheitString }
                        ?.toFloat() ?: DefaultTemperature.DEFAULT_FAHRENHEIT.temperature
            } else if (!defaultTemp.isNullOrEmpty()) {
                // defaultTemp is read as a value, an underscore, then unit text, so "22_X" splits
                // into the value "22" and the unit "X". Input that does not split into exactly two
                // parts leaves the default target. Any unit other than the Fahrenheit unit is
                // treated as Celsius and converted.
                val tempArray: List<String> = defaultTemp.split("_")
                if (tempArray.size == 2) {
                    hvacStatusObj.target =
                        try {
                            if (tempArray[1] == UnitMeasure.FAHRENHEIT.unit) {
                                tempArray[0].toFloat()
                            } else {
                                tempArray[0].toFahrenheitString.toFloat()
                            }
                        } catch (e: NumberFormatException) {
                            // A non-numeric value part falls back to the default instead of
                            // failing the whole conversion.
                            DefaultTemperature.DEFAULT_FAHRENHEIT.temperature
                        }
                }
            }
        }

        UnitMeasure.CELSIUS -> {
            // In Celsius, internal is left exactly as received, with no conversion.
            hvacStatusObj.unitOfMeasure = UnitMeasure.CELSIUS.unit

            hvacStatusObj.target = DefaultTemperature.DEFAULT_CELSIUS.temperature
            if (!(hvacResponse.hvac?.firstOrNull()?.temperature?.firstOrNull()?.nextTarget).isNullOrBlank()) {
                // nextTarget is taken directly as Celsius through toFloat, with no unit
                // conversion.
                hvacStatusObj.target = hvacResponse.hvac?.firstOrNull()?.temperature?.firstOrNull()?.nextTarget?.toFloat() ?: DefaultTemperature.DEFAULT_CELSIUS.temperature
            } else if (!defaultTemp.isNullOrEmpty()) {
                val tempArray: List<String> = defaultTemp.split("_")
                if (tempArray.size == 2) {
                    hvacStatusObj.target =
                        try {
                            // This mirrors the Fahrenheit case: a default stored in Fahrenheit is
                            // converted to Celsius, and anything else is used as is.
                            if (tempArray[1] == UnitMeasure.FAHRENHEIT.unit) {
                                tempArray[0].toCelsiusString.toFloat()
                            } else {
                                tempArray[0].toFloat()
                            }
                        } catch (e: NumberFormatException) {
                            DefaultTemperature.DEFAULT_CELSIUS.temperature
                        }
                }
            }
        }
    }

    // is AC on/off
    if (hvacResponse.hvac?.firstOrNull()?.state.equals(HvacStatesEnum.ON.value, ignoreCase = true)) {
        hvacStatusObj.stateEnum = HvacStatesEnum.ON
        hvacStatusObj.isActive = true
    } else if (hvacResponse.hvac?.firstOrNull()?.state.equals(HvacStatesEnum.OFF.value, ignoreCase = true)) {
        hvacStatusObj.stateEnum = HvacStatesEnum.OFF
        hvacStatusObj.isActive = false
    }
    // state mirrors stateEnum. When the backend state matched neither ON nor OFF ignoring case, or
    // there was no hvac entry, stateEnum and isActive keep HvacObject's defaults and this copies
    // that default.
    hvacStatusObj.state = hvacStatusObj.stateEnum.value

    // Timestamp
    hvacStatusObj.timestamp = DateUtils.getCurrentDateAndTime().displayDateAndHour

    // Next Hvac Start Date
    hvacStatusObj.nextHvacStartDate =
        if (hvacResponse.hvac?.firstOrNull()?.nextHvacStartDate.isNullOrBlank()) {
            "- -"
        } else {
            // The backend date is reformatted through dateFormatBackendToAt. A missing or blank
            // date gives "- -" instead.
            hvacResponse.hvac?.firstOrNull()?.nextHvacStartDate?.let { it.dateFormatBackendToAt }
        }

    return hvacStatusObj
}

/**
 * Maps the backend lock text to a door state and a display timestamp.
 */
val VehicleStatus.processResponse: VehicleStatusObject
    get() {
        val vehicleStatusObject = VehicleStatusObject()
        if (this.lockStatus?.lockStatus.isNullOrBlank()) {
            vehicleStatusObject.lockStatus = DoorsStatusEnum.LOCKED.value
        } else {
            // A null, empty or blank lockStatus falls back to LOCKED. Other text is kept as is.
            vehicleStatusObject.lockStatus = this.lockStatus?.lockStatus ?: DoorsStatusEnum.LOCKED.value
        }

        // The match ignores case, so "locked" and "LOCKED" both give LOCKED. Text matching neither
        // keeps its raw lockStatus, but doorsStatusEnum and currentDoorsStatus keep
        // VehicleStatusObject's defaults.
        if (vehicleStatusObject.lockStatus.equals(DoorsStatusEnum.LOCKED.value, true)) {
            vehicleStatusObject.doorsStatusEnum = DoorsStatusEnum.LOCKED
            vehicleStatusObject.currentDoorsStatus = DoorsStatusEnum.LOCKED.value
        } else if (vehicleStatusObject.lockStatus.equals(DoorsStatusEnum.UNLOCKED.value, true)) {
            vehicleStatusObject.doorsStatusEnum = DoorsStatusEnum.UNLOCKED
            vehicleStatusObject.currentDoorsStatus = DoorsStatusEnum.UNLOCKED.value
        }

        // Unlike the battery and HVAC timestamps, this uses the response's lastUpdateTime and
        // stays null when that field is missing.
        vehicleStatusObject.timestamp = this.lastUpdateTime?.let { it.displayDateAndHour }

        return vehicleStatusObject
    }
