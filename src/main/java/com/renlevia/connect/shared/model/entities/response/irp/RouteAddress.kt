/*
 * Holds nullable address strings plus a non-null distance that defaults to 0, so an unset distance
 * reads as 0, not absent; @Parcelize generates Parcelable.
 */
package com.renlevia.connect.shared.model.entities.response.irp

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class RouteAddress(
        var addressLine1: String? = null,
        var addressLine2: String? = null,
        var city: String? = null,
        var state: String? = null,
        var country: String? = null,
        var postalCode: String? = null,
        var subRegion: String? = null,
        var distance: Int = 0
) : Parcelable
