/*
 * Holds one driving analysis row: average energy figures as preformatted strings, plus an optional
 * list of detail entries, all mutable so they can be set after construction.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

/**
 * Every field has a default, so it can be built with no arguments; position starts at 1, not 0.
 */
class DrivingAnalysisItem(
        var start: Boolean = false,
        var end: Boolean = false,
        var position: Int = 1,
        var currentView: String? = null,
        var avgEnergyConsumptionType: String? = null,
        var avgEnergyConsumption: String? = null,
        var avgEnergyEconomy: String? = null,
        var avgEnergySaved: String? = null,
        var details: List<DrivingAnalysisInfo>? = null
): ElectricVehicleItem(EvItemType.DRIVING_ANALYSIS)
