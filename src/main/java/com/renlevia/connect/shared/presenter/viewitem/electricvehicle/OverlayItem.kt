/*
 * Wraps one overlay type as an item tagged with the overlay message type.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.OverlayType

class OverlayItem(val overlayType : OverlayType): ElectricVehicleItem(itemType = EvItemType.OVERLAY_MESSAGE)
