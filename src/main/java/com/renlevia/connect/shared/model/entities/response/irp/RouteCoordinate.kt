package com.renlevia.connect.shared.model.entities.response.irp

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

/**
 * Latitude and longitude have no defaults, so callers must pass them, even as null.
 */
@Parcelize
data class RouteCoordinate(
    var UoM: String? = "DEGREES",
    var direction: String? = null,
    var latitude: Double?,
    var longitude: Double?
) : Parcelable
