/*
 * Enumerates the six categories that activity history entries can be grouped under.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class ActivityHistoryCategory {
    CURFEW_ALERT,
    SPEED_ALERT,
    BOUNDARY_ALERT,
    VALET_ALERT,
    REMOTE_SERVICES,
    REMOTE_CHARGE
}
