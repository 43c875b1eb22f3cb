package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus

import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatusString
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.ItemType
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.MilsType

/**
 * Holds the data to populate the Maintenance Indicators Light item.
 *
 * @param milsType The type of mils issue
 * @param lampWarning The lamp warning level
 * @param mileage The mileage in integer format
 * @param vehicleStatusString The vehicle status strings
 */
class MilsItem(
        val milsType: MilsType, val lampWarning: Int?, val mileage: Int?, val vehicleStatusString: VehicleStatusString
) : StatusViewItem(ItemType.MILS) {

    init {
        // Only levels 0 and 1 pass through, so only level 1 raises this item in the sort; every
        // other level, including null, counts as 0.
        isActionRequired = when (lampWarning) {
            0, 1 -> lampWarning
            3, 4 -> 0
            null -> 0
            else -> 0
        }
        isCollapsable = true
    }

    /**
     * Mileage defaults to 0 here, not null.
     */
    constructor(
            milsType: MilsType, lampWarning: Int?, vehicleStatusString: VehicleStatusString
    ) : this(milsType, lampWarning, 0, vehicleStatusString)

}
