/*
 * List item of type BUTTON_ITEM whose only data is the ButtonType it shows.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.ButtonType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

class ButtonItem(
    val buttonType: ButtonType
) : ElectricVehicleItem(
    EvItemType.BUTTON_ITEM
)
