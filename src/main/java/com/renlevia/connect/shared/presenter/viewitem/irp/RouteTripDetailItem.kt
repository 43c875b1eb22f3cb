/*
 * Parcelable trip detail with optional departure time and battery level, a fixed origin and a
 * mutable, reassignable destination list.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class RouteTripDetailItem(
    val departureTime: String?,
    val batteryLevel: Int?,
    val origin: PointLocation,
    var destinations: MutableList<PointLocation>
) : Parcelable
