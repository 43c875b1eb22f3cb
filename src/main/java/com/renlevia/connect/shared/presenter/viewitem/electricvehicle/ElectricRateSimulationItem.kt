/*
 * Holds one electric rate simulation row with average energy strings, a unit cost and optional
 * detail entries, tagged ELECTRIC_RATE_SIMULATION.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

/**
 * Only electricityUnitCost lacks a default, so callers must always pass it; position defaults to
 * 1.
 */
class ElectricRateSimulationItem(
        var position: Int = 1,
        var currentView: String? = null,
        var avgEnergyConsumption: String? = null,
        var avgEnergyEconomy: String? = null,
        var electricityUnitCost: String,
        var details: List<DrivingAnalysisInfo>? = null,
        var start: Boolean = false,
        var end: Boolean = false
) : ElectricVehicleItem(EvItemType.ELECTRIC_RATE_SIMULATION)
