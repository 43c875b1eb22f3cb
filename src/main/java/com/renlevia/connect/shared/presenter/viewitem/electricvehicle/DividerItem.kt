/*
 * Marks a list row as a divider by fixing its item type to ITEM_DIVIDER.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

class DividerItem : ElectricVehicleItem(EvItemType.ITEM_DIVIDER)
