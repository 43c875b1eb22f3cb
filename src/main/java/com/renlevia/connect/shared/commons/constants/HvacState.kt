/*
 * Maps HVAC schedule activity to the status strings ACTIVE and INACTIVE.
 */
package com.renlevia.connect.shared.commons.constants

enum class HvacState(val status: String) {
    STATUS_SCHEDULE_ACTIVE("ACTIVE"),
    STATUS_SCHEDULE_INACTIVE("INACTIVE"),
}
