/*
 * Filter button row holding a summary type and a selected navigation view, both mutable and
 * nullable.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvSummaryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationViewType

/**
 * Both fields default to null, so an instance can be made with no arguments.
 */
class FilterButtonItem(
    var type: EvSummaryType? = null,
    var filterSelected: NavigationViewType? = null

) : ElectricVehicleItem(EvItemType.FILTER_BUTTON)
