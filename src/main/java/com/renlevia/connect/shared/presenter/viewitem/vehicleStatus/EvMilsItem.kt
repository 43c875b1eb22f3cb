/*
 * Builds a collapsable EV_MILS status item whose action-required level comes from the lamp
 * warning.
 */
package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus

import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatusString
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.ItemType
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.MilsType

class EvMilsItem(val milsType: MilsType, val lampWarning: Int?, val vehicleStatusString: VehicleStatusString)
    : StatusViewItem(ItemType.EV_MILS) {

        init {
            isActionRequired = when (lampWarning) {
                // Only 0 and 1 pass through; every other value, null included, gives 0, so a
                // warning of 1 sorts this item before level-0 items in the base class ordering.
                0, 1 -> lampWarning
                3, 4 -> 0
                null -> 0
                else -> 0
            }
            isCollapsable = true
        }
}
