package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus

import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.ItemType

/**
 * Holds the data to populate the Fuel Status item.
 */
class FuelItem(val fuelAutonomy: Int?) : StatusViewItem(ItemType.FUEL_STATUS)
