/*
 * Pairs a String id with a RouteObj; @Parcelize generates the Parcelable code.
 */
package com.renlevia.connect.shared.model.entities.response.irp

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Route (
    var id:String,
    var route: RouteObj
): Parcelable
