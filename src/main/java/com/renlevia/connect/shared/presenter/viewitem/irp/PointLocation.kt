/*
 * Holds a place's name, address parts, coordinates and phone number as a Parcelable value, with a
 * distance that can be changed after creation.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PointLocation(
    val name: String?,
    val addressLabel: String?,
    val addressLine: String?,
    val addressLine2: String?,
    val country: String?,
    val city: String?,
    val postalCode: String?,
    val state: String?,
    val uoM: String?,
    val lat: Double?,
    val lon: Double?,
    val phoneNumber:String? = "",
    var distance: Int = 0
) : Parcelable
