/*
 * Wraps one nullable, reassignable Coordinate in a Parcelable type generated by @Parcelize.
 */
package com.renlevia.connect.shared.commons.entities.response.geofence

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GeoAddress(
        var coordinate: Coordinate?
) : Parcelable
