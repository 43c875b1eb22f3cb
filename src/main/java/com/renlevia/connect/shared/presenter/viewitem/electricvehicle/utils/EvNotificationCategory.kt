/*
 * Notification groups, made Parcelable through Parcelize so that a value can be placed in a Bundle
 * or Intent.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
enum class EvNotificationCategory : Parcelable {
    REMOTE_SERVICE, MONITORING_ALERT, EV_SETTINGS
}
