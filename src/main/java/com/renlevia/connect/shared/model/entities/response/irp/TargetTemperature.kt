/*
 * Holds a temperature and its unit as strings and is Parcelable, so it can be put into Android
 * bundles and intents.
 */
package com.renlevia.connect.shared.model.entities.response.irp

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Both properties are mutable and have no defaults, so every caller must pass both values.
 */
@Parcelize
data class TargetTemperature(
    var temperature: String?,
    var unitOfMeasure: String?
) : Parcelable
