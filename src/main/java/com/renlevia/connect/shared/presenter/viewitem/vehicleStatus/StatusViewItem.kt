package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus

import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.ItemType

/**
 * Base class representation of status view items.
 * Every other type of vehicle status item should override from this class.
 */
open class StatusViewItem(val itemType: ItemType) : Comparable<StatusViewItem> {

    var isActionRequired: Int = 0
        internal set

    var isCollapsable = false

    var isCollapsed = true

    /**
     * Descending by isActionRequired, so sorting puts action-required items first; equal values
     * compare as 0 whatever the item type.
     */
    override fun compareTo(o: StatusViewItem): Int {
        return o.isActionRequired.compareTo(isActionRequired)
    }
}
