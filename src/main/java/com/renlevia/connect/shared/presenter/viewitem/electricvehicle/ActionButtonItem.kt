/*
 * Electric-vehicle list item of type ACTION_BUTTONS carrying the battery, HVAC and door states,
 * which are mutable and nullable and default to not plugged, off and locked.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.commons.constants.BatteryStatesEnum
import com.renlevia.connect.shared.commons.constants.DoorsStatusEnum
import com.renlevia.connect.shared.commons.constants.HvacStatesEnum
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

class ActionButtonItem(
    var batteryStatesEnum: BatteryStatesEnum? = BatteryStatesEnum.NOT_PLUGGED,
    var hvacStatesEnum: HvacStatesEnum? = HvacStatesEnum.OFF,
    var doorsStatus: DoorsStatusEnum? = DoorsStatusEnum.LOCKED
) :
    ElectricVehicleItem(EvItemType.ACTION_BUTTONS)
