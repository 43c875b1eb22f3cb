/*
 * List item of type ACTIVITY_HISTORY_TODAY for one of today's entries, sortable by its time
 * string.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.commons.enums.RemoteServiceStatusType
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

class ActivityHistoryTodayItem (
    val time : String,
    val remoteServiceType: RemoteServiceType?,
    val alertName : String,
    val serviceTypeName : String,
    val status : RemoteServiceStatusType?
) : ElectricVehicleItem(EvItemType.ACTIVITY_HISTORY_TODAY),
    Comparable<ElectricVehicleItem> {
    /**
     * Orders by plain string comparison of time; other must be an ActivityHistoryTodayItem, or the
     * cast throws ClassCastException.
     */
    override fun compareTo(other: ElectricVehicleItem): Int {
        return time.compareTo((other as ActivityHistoryTodayItem).time)
    }
}
