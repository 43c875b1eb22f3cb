/*
 * Starts the notification settings screen from the given activity; unlike the detail screen's
 * launcher, it needs no extras.
 */
@file:JvmName("EvNotificationsSettingsActivityKt")

package com.renlevia.infiniti.connect.activities

import android.app.Activity
import android.content.Intent

fun launchNotificationSettingsActivity(callingActivity: Activity) {
    val intent = Intent()
    intent.setClass(callingActivity, EvNotificationsSettingsActivity::class.java)
    callingActivity.startActivity(intent)
}
