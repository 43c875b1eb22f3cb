/*
 * A row with no fields, carrying only the EMPTY_SCHEDULE item type.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

class EmptyScheduleItem : ElectricVehicleItem(EvItemType.EMPTY_SCHEDULE)
