/*
 * Carries one vehicle-summary row's readings: tires and their statuses, door, hood and hatch
 * flags, lock, HVAC, battery, fuel and odometer values, fixed at construction and tagged
 * VEHICLE_SUMMARY through StatusViewItem.
 */
package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus

import com.renlevia.connect.shared.commons.enums.VehicleType
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.ItemType

/**
 * Most readings are nullable, so absent data stays null; only fuelMileage has a default, 0.
 */
class VehicleSummaryItem(val tireFR: Int?, val tireFL: Int?, val tireRR: Int?, val tireRL: Int?,
        val isDoorFR: Boolean, val isDoorFL: Boolean, val isDoorRR: Boolean, val isDoorRL: Boolean,
        val isHood: Boolean, val isHatch: Boolean, val statusTireFR: Int?, val statusTireFL: Int?,
        val statusTireRR: Int?, val statusTireRL: Int?, val lockStatus: String?,
        val vehicleType: VehicleType, val tyrePressureWarning: Int?, val batteryCapacity: String?,
        val batteryMiles: String?, val odometer: Int?, val temperature: String?,
        val hvacCurrentSetting: String?, val hvacState: String?, val isEV: Boolean, val fuelMileage: Int? = 0) : StatusViewItem(ItemType.VEHICLE_SUMMARY)
