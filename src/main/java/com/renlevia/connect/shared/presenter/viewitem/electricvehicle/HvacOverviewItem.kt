/*
 * Climate overview row: temperatures, state and unit as display strings, alongside a typed state,
 * a unit preference and a numeric target, tagged HVAC_OVERVIEW.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.commons.constants.HvacStatesEnum
import com.renlevia.connect.shared.commons.constants.UnitMeasure
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

/**
 * String fields default to empty rather than null, though null is still allowed; other defaults
 * are the OFF state, the FAHRENHEIT preference and a target of 0.0.
 */
class HvacOverviewItem(
        var external: String? = "",
        var internal: String? = "",
        var state: String? = "",
        var unitOfMeasure: String? = "",
        var target: Float = 0.0f,
        var stateEnum: HvacStatesEnum = HvacStatesEnum.OFF,
        var unitPreference: UnitMeasure = UnitMeasure.FAHRENHEIT,
        var isClimateControl: Boolean = false,
        var nextHvacStartDate: String? = ""
) : ElectricVehicleItem(EvItemType.HVAC_OVERVIEW)
