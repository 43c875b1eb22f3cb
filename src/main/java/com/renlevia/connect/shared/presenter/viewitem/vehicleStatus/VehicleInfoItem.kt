package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus

import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.ItemType

/**
 * Holds the data to populate the Vehicle Information item.
 *
 * @param nickName The vehicle name
 * @param year The vehicle year
 * @param model The vehicle model
 * @param vin The vehicle vin number
 * @param urlImageInfo URL to get vin vehicle image.
 */
class VehicleInfoItem(
        val nickName: String, val year: String, val model: String, val vin: String, val urlImageInfo: String?
) : StatusViewItem(ItemType.VEHICLE_INFO) {

    init {
        // Marks the item collapsable; since isCollapsed defaults to true, it starts collapsed.
        isCollapsable = true
    }
}
