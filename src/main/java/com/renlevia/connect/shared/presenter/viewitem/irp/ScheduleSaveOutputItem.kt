/*
 * Parcelable result of a schedule save, with arrival time and distance both held as strings.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ScheduleSaveOutputItem(
    val arrivalTime: String,
    val distance : String
) : Parcelable
