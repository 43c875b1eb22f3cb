/*
 * Carries mutable summary text for one EV list entry, all of it null until set.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvSummaryType

/**
 * The item type is always MY_EV_SUMMARY, whatever the type field holds.
 */
class SummaryItem(
    var viewDay: String? = null,
    var avgEnergyConsumption: String? = null,
    var avgEnergyEconomy: String? = null,
    var type: EvSummaryType? = null) : ElectricVehicleItem(itemType = EvItemType.MY_EV_SUMMARY)
