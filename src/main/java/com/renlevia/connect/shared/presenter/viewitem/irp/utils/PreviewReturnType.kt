/*
 * Preview outcomes, save or cancel; Parcelize makes them Parcelable for passing in Bundles.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
enum class PreviewReturnType : Parcelable {
    SCHEDULE_SAVE, CANCEL
}
