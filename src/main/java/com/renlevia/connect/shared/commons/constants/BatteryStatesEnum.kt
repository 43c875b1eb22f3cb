/*
 * Battery and charge states, each with a fixed string; for NOT_PLUGGED, IN_CHARGE, FULLY_CHARGED
 * and SKELETON_VIEW the string differs from the entry name, so incoming text must be matched
 * against value.
 */
package com.renlevia.connect.shared.commons.constants

enum class BatteryStatesEnum(val value: String){
    NOT_PLUGGED("UNPLUGGED"),
    PLUGGED("PLUGGED"),
    PLUG_ERROR("PLUG_ERROR"),
    IN_CHARGE("CHARGE_IN_PROGRESS"),
    FULLY_CHARGED("CHARGED"),
    NOT_IN_CHARGE_WITH_SCHEDULES("NOT_IN_CHARGE_WITH_SCHEDULES"),
    NOT_IN_CHARGE("NOT_IN_CHARGE"),
    NOT_AVAILABLE("NOT_AVAILABLE"),
    SKELETON_VIEW("SKELETON"),
    ACTION_DISABLED("ACTION_DISABLED"),
    LOADING("LOADING"),
    ERROR("ERROR"),
    SUCCESS("SUCCESS"),
}
