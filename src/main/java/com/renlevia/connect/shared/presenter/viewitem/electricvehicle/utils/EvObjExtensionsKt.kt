/*
 * Converts battery and climate response objects into view items through two extension properties.
 * Each read of a property builds a new item. The battery mapping also reads the account's unit
 * setting to pick the distance label, and it substitutes placeholder text when values are missing.
 */
@file:JvmName("EvObjExtensionsKt")

package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryObject
import com.renlevia.connect.shared.model.entities.response.hvacvehicle.HvacObject
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.HvacOverviewItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.StateOfChargeItem

val BatteryObject.toStateOfChargeItem: StateOfChargeItem
    get() {
        val socItem = StateOfChargeItem()

        // A null level maps to 0.
        socItem.level = level?.toInt() ?: 0

        // The distance label follows the account setting: MILES gives "mi", and any other unit
        // value gives "km".
        val units = when (SXMAccount.getInstance().unitsOfMeasure) {
            UnitType.MILES -> "mi"
            else -> "km"
        }

        socItem.uoM = units

        // Null or empty remaining mileage shows as the "- -" placeholder, and null or empty
        // available energy shows as "0.0"; the other fields pass through unchanged.
        socItem.value = if (remainingMileageValue.isNullOrEmpty()) "- -" else remainingMileageValue
        socItem.levelLabel = levelLabel
        socItem.remainingChargeTime = remainingChargeTime
        socItem.batteryChargingState = batteryChargingState
        socItem.availableEnergy = if (availableEnergy.isNullOrEmpty()) "0.0" else availableEnergy

        return socItem
    }

/**
 * Copies eight climate fields one to one onto a new overview item, with no defaults or
 * conversions.
 */
val HvacObject.toHvacItem: HvacOverviewItem
    get() {
        val hvacItem = HvacOverviewItem()

        hvacItem.internal = internal
        hvacItem.external = external
        hvacItem.unitOfMeasure = unitOfMeasure
        hvacItem.state = state
        hvacItem.stateEnum = stateEnum
        hvacItem.target = target
        hvacItem.unitPreference = unitPreference
        hvacItem.nextHvacStartDate = nextHvacStartDate

        return hvacItem
    }
