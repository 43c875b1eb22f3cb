/*
 * Holds launch helpers and analytics action names for the subscription menu. One function starts
 * the menu activity explicitly. The other opens the data-privacy web page through an implicit view
 * intent. The constants are the action names that the menu's click handler passes to analytics.
 */
@file:JvmName("SubscriptionMenuActivityKt")

package com.renlevia.infiniti.connect.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri

fun launchSubscriptionMenuActivity(callingActivity: Activity) {
    val intent = Intent()
    intent.setClass(callingActivity, SubscriptionMenuActivity::class.java)
    callingActivity.startActivity(intent)
}

internal const val VEHICLE_INFORMATION_PACKAGE_INFORMATION_BUTTON_PRESSED =
        "vehicleinformationpackageinformationbuttonpressed"
internal const val REMOTE_SCREEN_TERMS_CONDITIONS_MENU_PRESSED =
        "remotescreentermsconditionsmenupressed"
internal const val DATA_PRIVACY_LINK_PRESSED = "dataprivacylinkpressed"

/**
 * The intent is implicit, so startActivity throws ActivityNotFoundException if no installed app
 * can view the URI.
 */
fun launchDataPrivacy(callingActivity: Activity) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse("https://www.automaker.example/data-privacy.html")
    callingActivity.startActivity(intent)
}
