/*
 * Mutable list item of type EV_CHARGE_HISTORY that holds one charge entry's dates, start and end
 * times, status, duration and recovered energy as nullable strings.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

class ChargeHistoryDetailItem(
    var endDate: String?,
    var dayDateString: String?,
    var startTime: String?,
    var endTime: String?,
    var status: String?,
    var duration: String?,
    var recoveredEnergy: String?
) : ElectricVehicleItem(
        EvItemType.EV_CHARGE_HISTORY
)
