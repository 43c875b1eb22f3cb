package com.renlevia.connect.shared.model.entities.response.poi

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Location of a reverse geocode result.
 */
@Parcelize
class ReverseGeocodeLocation(
        val latitude: Double,
        val longitude: Double,
        val latlongUOM: String?
) : Parcelable
