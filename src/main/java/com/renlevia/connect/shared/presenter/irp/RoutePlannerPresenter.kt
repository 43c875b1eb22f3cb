package com.renlevia.connect.shared.presenter.irp

import com.renlevia.connect.shared.model.entities.response.irp.Legs
import com.renlevia.connect.shared.presenter.viewitem.irp.PointLocation

const val MAX_ROUTE_DESTINATIONS = 5
const val DEFAULT_BATTERY_CAPACITY = 87.0
const val MINIMUM_BATTERY_PERCENTAGE = 0.2

/**
 * Returns the given share of totalCapacity, not a percentage. Example: 50.toPercentage(87.0) =
 * 43.5.
 */
fun Int.toPercentage(totalCapacity: Double):Double{
    return (this/100.0)*totalCapacity
}

/**
 * Produces "lat,lon:lat,lon"; an empty list gives "".
 */
val MutableList<PointLocation>.toCoordinateStringList: String
    get() = this.joinToString(separator = ":") { "${it.lat},${it.lon}" }

/**
 * Running distance totals, recorded only at legs with no charging info at their end. Example: legs
 * 10000 (charging) and 5000 give [15000]. A null list gives [].
 */
val MutableList<Legs>?.toDestinationSummary: MutableList<Int>
    get() {
        var auxDistance = 0
        val distanceList = mutableListOf<Int>()

        this?.forEach {
                it.summary?.lengthInMeters?.let { distance ->
                    auxDistance+=distance
                }
                if (it.summary?.chargingInformationAtEndOfLeg == null) {
                    distanceList.add(auxDistance)
                }
        }
        return distanceList
    }

fun MutableList<PointLocation>.addDistanceToDestination(distance: MutableList<Int>): MutableList<PointLocation> {
    // zip stops at the shorter list, so extra points keep their old distance. The points are
    // changed in place, and the returned list holds the same objects.
    this.zip(distance).forEach {(point, km) -> point.distance = km}
    return this.toMutableList()
}
