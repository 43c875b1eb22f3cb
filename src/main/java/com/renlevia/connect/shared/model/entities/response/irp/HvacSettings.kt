/*
 * Holds a nullable state string and a target temperature as mutable fields with no defaults, made
 * Parcelable through the Parcelize annotation.
 */
package com.renlevia.connect.shared.model.entities.response.irp

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class HvacSettings(
        var state             : String?,
        var targetTemperature : TargetTemperature?
) : Parcelable
