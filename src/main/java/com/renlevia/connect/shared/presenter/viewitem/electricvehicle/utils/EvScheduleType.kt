/*
 * Schedule kinds: battery schedules or climate schedules.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class EvScheduleType {
    BATTERY, CLIMATE
}
