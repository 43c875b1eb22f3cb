package com.renlevia.connect.shared.model.entities.response.irp

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Describes the details of a waypoint or location on the route.
 */
@Parcelize
data class RoutePoint(
    var addressLabel: String? = null,
    var calculationCondition: String? = null,
    var category: String? = null,
    var geoAddress: RouteGeoAddress? = null,
    var googlePlaceId: String? = null,
    var id: String? = null,
    var locationType: String? = null,
    var name: String? = null,
    var phoneNumber: String? = null,
    var source: String? = null,
    var sourceAttribution: String? = null,
    var url: String? = null
) : Parcelable
