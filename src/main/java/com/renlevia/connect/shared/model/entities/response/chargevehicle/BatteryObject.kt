/*
 * Mutable battery snapshot that passes the BATTERY client type to its EvObject superclass.
 * @Parcelize generates the Parcelable code from the constructor properties, so the object can move
 * between Android components.
 */
package com.renlevia.connect.shared.model.entities.response.chargevehicle

import android.os.Parcelable
import com.renlevia.connect.shared.commons.constants.BatteryStatesEnum
import kotlinx.android.parcel.Parcelize

/**
 * Every property has a default, so a no-argument instance is valid. Nullable fields start non-null
 * at "" or 0.0, isOverview starts true, and the charging state starts as NOT_AVAILABLE.
 */
@Parcelize
data class BatteryObject(
        var isCharging: Boolean = false,
        var isOverview: Boolean = true,
        var level: Double? = 0.0,
        var levelLabel: String? = "",
        var temperature: String? = "",
        var totalCapacity: Double? = 0.0,
        var availableEnergy: String? = "",
        var plugStatus: String? = "",
        var UoM: String? = "",
        var remainingMileageValue: String? = "",
        var chargingStatus: String? = "",
        var remainingChargeTime: String? = "",
        var batteryChargingState: BatteryStatesEnum = BatteryStatesEnum.NOT_AVAILABLE,
        var timestamp: String? = "",
        var energyBudgetInkWh:Double? =0.0


) : EvObject(EvFeatureClientType.BATTERY), Parcelable
