/*
 * Holds the extra key and the launcher for the notification detail screen; callers pass a
 * category, which the screen reads back under the same key.
 */
@file:JvmName("EvNotificationsDetailActivityKt")

package com.renlevia.infiniti.connect.activities

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvNotificationCategory

const val NOTIFICATION_TYPE = "notification_setting_type"

fun launchNotificationDetailActivity(callingActivity: Activity, notificationType: EvNotificationCategory = EvNotificationCategory.EV_SETTINGS) {
    val intent = Intent()
    intent.setClass(callingActivity, EvNotificationsDetailActivity::class.java)
    // The cast picks the Parcelable putExtra overload, matching getParcelableExtra on the
    // receiving side.
    intent.putExtra(NOTIFICATION_TYPE, notificationType as Parcelable)
    callingActivity.startActivity(intent)
}
