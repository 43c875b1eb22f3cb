/*
 * A list item tagged ROUTE_OVERVIEW that holds the route's total time, distance and number of
 * stops.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp

import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType

class RouteOverviewItem(
    val time: Int,
    val distance: Double,
    val stopsNumber: Int
) : IrpItem(IrpItemType.ROUTE_OVERVIEW)
