/*
 * Flattens a RouteObj into a RouteTripDetailItem of non-null values, building one PointLocation
 * for the origin and one for each destination in order.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

import com.renlevia.connect.shared.model.entities.response.irp.RouteObj
import com.renlevia.connect.shared.presenter.viewitem.irp.PointLocation
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteTripDetailItem

/**
 * batteryLevel defaults to 100 and is passed through unchanged.
 */
fun RouteObj.toRouteTripItem(batteryLevel: Int = 100): RouteTripDetailItem {
    // Every missing value becomes a default: empty string for text, 0.0 for latitude and
    // longitude. A null origin therefore gives a PointLocation of blanks at 0.0, 0.0, and a
    // missing estimatedTimeOfDeparture becomes an empty string.
    return RouteTripDetailItem(estimatedTimeOfDeparture ?: "", batteryLevel,
        PointLocation(
            origin?.name ?: "",
            origin?.addressLabel ?: "",
            origin?.geoAddress?.address?.addressLine1 ?: "",
            origin?.geoAddress?.address?.addressLine2 ?: "",
            origin?.geoAddress?.address?.country ?: "",
            origin?.geoAddress?.address?.city ?: "",
            origin?.geoAddress?.address?.postalCode ?: "",
            origin?.geoAddress?.address?.state ?: "",
            origin?.geoAddress?.coordinate?.uoM ?: "",
            origin?.geoAddress?.coordinate?.latitude ?: 0.0,
            origin?.geoAddress?.coordinate?.longitude ?: 0.0
        ),
        mutableListOf<PointLocation>().apply {
            // Destinations keep their order; a null list gives an empty list, and a destination
            // with no geoAddress still adds an entry of defaults. PointLocation arguments are
            // positional, so their order must match its constructor.
            destinations?.forEach {
                add(
                    PointLocation(
                        it.name ?: "",
                        it.addressLabel ?: "",
                        it.geoAddress?.address?.addressLine1 ?: "",
                        it.geoAddress?.address?.addressLine2 ?: "",
                        it.geoAddress?.address?.country ?: "",
                        it.geoAddress?.address?.city ?: "",
                        it.geoAddress?.address?.postalCode ?: "",
                        it.geoAddress?.address?.state ?: "",
                        it.geoAddress?.coordinate?.uoM ?: "",
                        it.geoAddress?.coordinate?.latitude ?: 0.0,
                        it.geoAddress?.coordinate?.longitude ?: 0.0
                    )
                )
            }
        }
    )
}
