/*
 * Names the three activity history kinds that a request can ask for.
 */
package com.renlevia.connect.shared.commons.constants

enum class ActivityHistoryRequests {
    REMOTE_SERVICES_HISTORY,
    ALERTS_HISTORY,
    REMOTE_CHARGING_HISTORY
}
