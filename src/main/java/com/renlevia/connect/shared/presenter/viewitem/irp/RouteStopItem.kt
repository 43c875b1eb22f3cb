/*
 * A list item tagged ROUTE_STOP that describes one stop: its marker type, place, timing, mileage
 * and battery and charging details.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp

import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpMarkerType

/**
 * arrivalDepartureTime is the only optional field and defaults to an empty string.
 */
class RouteStopItem(
    val markerType: IrpMarkerType,
    val location: String,
    val state: String,
    val time: Int,
    val miles: Double,
    val batteryPercentage: Int,
    val timeCharge: Int,
    val arrivalDepartureTime:String = ""
) : IrpItem(IrpItemType.ROUTE_STOP)
