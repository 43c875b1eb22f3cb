/*
 * Describes one trip as a data class, so equals, hashCode and copy use every constructor field,
 * the mutable ones included. Its item type comes from tripCategory rather than a fixed value.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvSummaryType

/**
 * Only tripCategory and details have no default, so callers must always pass them.
 */
data class TripItem(
    val tripCategory: EvItemType,
    val tripType: EvSummaryType? = null,
    var position: Int = 0,
    val date: String? = null,
    var duration: Int = 0,
    var speed: String? = null,
    var distance: String? = null,
    var durationAndDistance: String? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var address1: String? = null,
    var address2: String? = null,
    var startEndTime: String? = null,
    var departurePoint: Position? = null,
    var destinationPoint: Position? = null,
    var details: List<DrivingAnalysisInfo>
) : ElectricVehicleItem(itemType = tripCategory)
