package com.renlevia.connect.shared.commons.entities.response.geofence

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Latitude and longitude with their unit.
 */
@Parcelize
class Coordinate(
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var latlongUOM: String? = null
) : Parcelable
