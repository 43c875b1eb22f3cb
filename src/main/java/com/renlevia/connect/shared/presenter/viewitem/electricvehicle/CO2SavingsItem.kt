/*
 * Mutable list item of type CO2_SAVINGS; only duration must be given, while start and end default
 * to false, position to 1, and the string and detail fields to null.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

class CO2SavingsItem(
    var start : Boolean = false,
    var end : Boolean = false,
    var position : Int = 1,
    var duration: Int,
    var currentView : String? = null,
    var avgEnergyConsumptionType : String? = null,
    var co2Saved : String? = null,
    var details: List<DrivingAnalysisInfo>? = null
) : ElectricVehicleItem(
        EvItemType.CO2_SAVINGS
)
