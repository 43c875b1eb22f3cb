/*
 * Carries nickname, year, model, vin and an optional image URL for an EV_VEHICLE_INFO status item,
 * which is marked collapsable.
 */
package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus

import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.ItemType

class EvVehicleInfoItem(val nickName: String, val year: String, val model: String, val vin: String, val urlImageInfo: String?)
    : StatusViewItem(ItemType.EV_VEHICLE_INFO) {

    init {
        isCollapsable = true
    }
}
