/*
 * Parcelable, Gson-mapped route point with nullable latitude and longitude; the unit field
 * serializes under "UoM" and defaults to DEGREES.
 */
package com.renlevia.connect.shared.model.entities.response.irp

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Parcelize
data class RouteCoordinate(
    @field:SerializedName("UoM") var uoM: String? = "DEGREES",
    var direction: String? = null,
    var latitude: Double?,
    var longitude: Double?
) : Parcelable
