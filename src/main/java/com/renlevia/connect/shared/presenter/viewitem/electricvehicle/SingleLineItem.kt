/*
 * Wraps an optional single-line message type as an item tagged with the single-line message item
 * type.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.SingleLineMessageType

/**
 * messageType starts as null when no type is given.
 */
class SingleLineItem(var messageType: SingleLineMessageType? = null,) : ElectricVehicleItem(
    EvItemType.SINGLE_LINE_MESSAGE
)
