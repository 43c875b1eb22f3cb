package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus

import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.ItemType

/**
 * Holds the data to populate the expand/collapse item.
 */
class ExpandCollapseItem : StatusViewItem(ItemType.EXPAND_COLLAPSE)
