/*
 * Holds one summary detail row with editable text and optional type tags, tagged SUMMARY_DETAIL.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvInfoType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvSummaryType

/**
 * tripType and type default to null and isTrip to false, so only detail must be supplied.
 */
class EvSummaryDescriptionItem(
        val tripType: EvSummaryType? = null,
        val type: EvInfoType? = null,
        val isTrip: Boolean = false,
        var detail: String
) : ElectricVehicleItem(EvItemType.SUMMARY_DETAIL)
