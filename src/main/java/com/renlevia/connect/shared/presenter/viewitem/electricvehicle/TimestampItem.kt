/*
 * A TIMESTAMP list entry with timestamp text, empty by default, and an icon flag, off by default.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

class TimestampItem(
    var timestamp: String = "",
    var showIcon: Boolean = false
) : ElectricVehicleItem(EvItemType.TIMESTAMP)
