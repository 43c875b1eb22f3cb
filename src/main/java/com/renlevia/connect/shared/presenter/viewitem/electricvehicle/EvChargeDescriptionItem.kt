/*
 * Holds one charge detail row: a fixed info type and editable text, tagged CHARGE_DETAIL.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvInfoType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

/**
 * Not a data class, so equality is by reference.
 */
class EvChargeDescriptionItem(
        val chargeInfoType: EvInfoType,
        var detail: String
) : ElectricVehicleItem(EvItemType.CHARGE_DETAIL)
