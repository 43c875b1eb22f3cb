/*
 * View item kinds, each paired with an integer type code, running from 100 to 130 in declaration
 * order.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class EvItemType(val type: Int) {
    /**
     * Codes start at 100 and rise by one per entry with no gaps or repeats, so REMOTE_BUTTONS
     * holds the highest code, 130, and a new entry would take 131.
     */
    TIMESTAMP(type = 100),
    SINGLE_LINE_MESSAGE(type = 101),
    FEATURE_HEADER(type = 102),
    SCHEDULE_DETAIL(type = 103),
    HISTORY_DETAIL(type = 104),
    VEHICLE_DETAIL(type = 105),
    ACTION_BUTTONS(type = 106),
    STATE_OF_CHARGE(type = 107),
    EMPTY_SCHEDULE(type = 108),
    HVAC_OVERVIEW(type = 109),
    ITEM_DIVIDER(type = 110),
    CHARGE_DETAIL(type = 111),
    NOTIFICATIONS_CATEGORY(type = 112),
    NOTIFICATION_DETAIL(type = 113),
    EV_CHARGE_HISTORY(type = 114),
    BUTTON_ITEM(type = 115),
    MY_EV_SUMMARY(type = 116),
    FILTER_BUTTON(type = 117),
    DRIVING_ANALYSIS(type = 118),
    TRIP(type = 119),
    SUMMARY_DETAIL(type = 120),
    CO2_SAVINGS(type = 121),
    ACTIVITY_HISTORY_CATEGORY (type = 122),
    ACTIVITY_HISTORY_TODAY (type = 123),
    ACTIVITY_HISTORY_DETAIL (type = 124),
    ELECTRIC_RATE_SIMULATION (type = 125),
    DRIVING_TRIP(type = 126),
    LIGHT_HORN_SERVICES (type = 127),
    VEHICLE_LOCATION (type = 128),
    OVERLAY_MESSAGE (type = 129),
    REMOTE_BUTTONS (type = 130)
}
