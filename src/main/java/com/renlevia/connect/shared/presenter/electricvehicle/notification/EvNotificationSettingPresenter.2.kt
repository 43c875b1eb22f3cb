package com.renlevia.connect.shared.presenter.electricvehicle.notification

//To add new available actions/features to this screen

val REMOTE_CATEGORY_ITEMS = listOf(

    "REMOTE_DOOR_LOCK",
    "REMOTE_DOOR_UNLOCK",
    "REMOTE_START",
    "REMOTE_HORNBLOW_LIGHTFLASH",
    "VEHICLE_LOCATOR"
)

val MONITORING_CATEGORY_ITEMS = listOf(

    "GEOFENCE",
    "CURFEW_ALERT",
    "SPEED_ALERT",
    "VEHICLE_DIAGNOSTIC",
    "STOLEN_VEHICLE_LOCATOR",
    "ALARM_NOTIFICATION"
)

/**
 * Same order as MONITORING_CATEGORY_ITEMS but without VEHICLE_DIAGNOSTIC; used for accounts whose
 * country code is MX.
 */
val MONITORING_CATEGORY_NO_VHR = MONITORING_CATEGORY_ITEMS.minus("VEHICLE_DIAGNOSTIC")

val EV_CATEGORY_ITEMS =
    listOf("VEHICLE_CHARGE", "REMOTE_HVAC", "PLUGIN_REMINDER", "EV_ROUTE_PLAN")
