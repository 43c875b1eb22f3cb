/*
 * Immutable list item of type ACTIVITY_HISTORY_CATEGORY that pairs a display title with the
 * ActivityHistoryCategory it stands for.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.ActivityHistoryCategory
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

class ActivityHistoryCategoryItem (
    val title : String,
    val category : ActivityHistoryCategory
) : ElectricVehicleItem(
    EvItemType.ACTIVITY_HISTORY_CATEGORY
)
