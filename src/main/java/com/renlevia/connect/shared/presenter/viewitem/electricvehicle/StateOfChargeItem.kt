/*
 * Holds battery and charge readings as display strings, together with a numeric level, a battery
 * state and an overview flag, and is tagged with the state-of-charge item type.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.commons.constants.BatteryStatesEnum
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

/**
 * Until real readings are set, value is "- -", the unit is "mi", level is 0 and the state is
 * NOT_AVAILABLE.
 */
class StateOfChargeItem(
    var levelLabel: String? = "",
    var temperature: String? = "",
    var uoM: String? = "mi",
    var value: String? = "- -",
    var totalCapacity: String? = "",
    var availableEnergy: String? = "",
    var plugStatus: String? = "",
    var chargingStatus: String? = "",
    var remainingChargeTime: String? = "",
    var level: Int = 0,
    var batteryChargingState:BatteryStatesEnum = BatteryStatesEnum.NOT_AVAILABLE,
    var isOverview:Boolean = true,
        ) : ElectricVehicleItem(itemType = EvItemType.STATE_OF_CHARGE)
