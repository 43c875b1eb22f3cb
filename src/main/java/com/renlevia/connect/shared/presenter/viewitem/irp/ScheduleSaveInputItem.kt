/*
 * Parcelable input for saving a schedule: destination, departure and arrival times as strings, and
 * trip length in meters.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ScheduleSaveInputItem(
    val destination: String,
    val departTime: String,
    val arrivalTime: String,
    val lengthInMeters: Int
) : Parcelable
