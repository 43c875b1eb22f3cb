package com.renlevia.infiniti.connect.activities

import android.app.Activity
import android.content.Intent
import com.renlevia.connect.shared.commons.constants.RouteType
import com.renlevia.connect.shared.model.entities.response.irp.Route

fun launchIrpAddEditTripActivity(
        callingActivity: Activity, route: Route,
        routeType: RouteType = RouteType.EDIT_TRIP,
) {
    val intent = Intent().apply {
        setClass(callingActivity, IrpAddEditTripActivity::class.java)
        putExtra(ROUTE, route)
        putExtra(ROUTE_TYPE, routeType)
        // Only ADD_TRIP launches carry the notification-settings flag; edit launches send no such
        // extra.
        if (routeType == RouteType.ADD_TRIP) {
            putExtra(KEY_NOTIFICATION_SETTINGS_MESSAGE, true)
        }
    }
    // The result returns to the calling activity's onActivityResult under request code 997.
    callingActivity.startActivityForResult(intent, REQ_CODE_ADD_EDIT_SCREEN)
}

private const val REQ_CODE_ADD_EDIT_SCREEN = 997
const val ROUTE = "Route"
const val ROUTE_TYPE = "Route Type"
const val KEY_NOTIFICATION_SETTINGS_MESSAGE = "notification_settings"
