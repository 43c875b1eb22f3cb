/*
 * Immutable list item tagged NOTIFICATIONS_CATEGORY that holds a title, a description and the
 * CategoryType it represents.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.CategoryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

class CategoryItem(
    val title : String,
    val description : String,
    val category : CategoryType
) : ElectricVehicleItem(EvItemType.NOTIFICATIONS_CATEGORY)
