/*
 * Services whose notification preferences can be set; each type string is identical to its
 * constant name.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class EvPreferenceServiceType(val type: String) {
    /**
     * The sixteen entries span charging, plug-in reminders, battery heating, climate, route
     * planning, remote door, horn, start and locating, geofence, curfew, speed, stolen vehicle,
     * alarm and diagnostic services.
     */
    VEHICLE_CHARGE(type = "VEHICLE_CHARGE"),
    PLUGIN_REMINDER(type = "PLUGIN_REMINDER"),
    BATTERY_HEATING(type = "BATTERY_HEATING"),
    REMOTE_HVAC(type = "REMOTE_HVAC"),
    EV_ROUTE_PLAN(type = "EV_ROUTE_PLAN"),
    REMOTE_DOOR_LOCK(type = "REMOTE_DOOR_LOCK"),
    REMOTE_DOOR_UNLOCK(type = "REMOTE_DOOR_UNLOCK"),
    REMOTE_HORNBLOW_LIGHTFLASH(type = "REMOTE_HORNBLOW_LIGHTFLASH"),
    REMOTE_START(type = "REMOTE_START"),
    VEHICLE_LOCATOR(type = "VEHICLE_LOCATOR"),
    GEOFENCE(type = "GEOFENCE"),
    CURFEW_ALERT(type = "CURFEW_ALERT"),
    SPEED_ALERT(type = "SPEED_ALERT"),
    STOLEN_VEHICLE_LOCATOR(type = "STOLEN_VEHICLE_LOCATOR"),
    ALARM_NOTIFICATION(type = "ALARM_NOTIFICATION"),
    VEHICLE_DIAGNOSTIC(type = "VEHICLE_DIAGNOSTIC")
}
