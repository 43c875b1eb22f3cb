/*
 * Immutable list item of type ACTIVITY_HISTORY_DETAIL for one activity-history entry: header and
 * time strings, alert and service-type names, and a nullable remote service type and status.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.commons.enums.RemoteServiceStatusType
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

class ActivityHistoryDetailItem (
    val timeHeader : String,
    val time : String,
    val remoteServiceType: RemoteServiceType?,
    val alertName : String,
    val serviceTypeName : String,
    val status : RemoteServiceStatusType?
) : ElectricVehicleItem(
        EvItemType.ACTIVITY_HISTORY_DETAIL
)
