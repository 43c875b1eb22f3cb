package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.ButtonType
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.ItemType

/**
 * Holds the data to populate the EV Service action item.
 *
 * @param actionRequired > 0 means Action Required.
 * @param  buttonType type UI button type
 */
class EvServiceItem(actionRequired: Int, val buttonType: ButtonType) : StatusViewItem(ItemType.EV_SERVICE) {

    /**
     * Stored as given, so any positive value sorts this item ahead of items left at 0, and
     * negatives behind.
     */
    init { isActionRequired = actionRequired }
}
