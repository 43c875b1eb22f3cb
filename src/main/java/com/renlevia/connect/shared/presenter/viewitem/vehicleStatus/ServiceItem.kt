package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus

import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.ItemType

/**
 * Holds the data to populate the service item.
 *
 * @param actionRequired > 0 means Action Required.
 */
class ServiceItem(actionRequired: Int) : StatusViewItem(ItemType.SERVICE) {

    init {
        // Any value above 0 sorts this item ahead of those left at 0.
        isActionRequired = actionRequired
    }
}
