package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus

import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.ItemType

/**
 * Holds the data to populate the Last Updated Timestamp item.
 */
class TimestampItem(var timestamp: String, val status: Int) : StatusViewItem(ItemType.TIMESTAMP)
