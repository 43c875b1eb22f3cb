/*
 * Base row type with a read-only item type that each subclass fixes in its constructor call.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

open class ElectricVehicleItem(val itemType: EvItemType)
