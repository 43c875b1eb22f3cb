/*
 * Parcelable pairing of a route address with its coordinate, both of which may be null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class RouteGeoAddress(
    var address: RouteAddress?,
    var coordinate: RouteCoordinate?
) : Parcelable
