/*
 * Fixed values for EV charging: placeholders for missing data, three demo identifiers tied to
 * battery states, and schedule defaults.
 */
package com.renlevia.connect.shared.commons.constants

object EvChargeConstants {
    const val VALUE_NOT_AVAILABLE = "- -"
    /**
     * A Double rather than text, so a missing charge reads as 0.0 and cannot be told from a real
     * zero.
     */
    const val CHARGE_NOT_AVAILABLE = 0.0
    const val ENERGY_VALUE_NOT_AVAILABLE = "0.0"
    const val BATTERY_FULLY_CHARGED_DEMO = "29B627E0-D8B3-11E9-8344-0A58A9FEAC2D"
    const val BATTERY_IN_CHARGE_DEMO = "29B627E0-D8B3-11E9-8344-0A58A9FEAC2C"
    const val BATTERY_NOT_IN_CHARGE_DEMO = "29B627E0-D8B3-11E9-8344-0A58A9FEAC2B"
    /**
     * ISO-8601 duration of one hour.
     */
    const val DEFAULT_SCHEDULE_DURATION = "PT1H0M"
    /**
     * ISO-8601 calendar date string.
     */
    const val PLACEHOLDER_SCHEDULE_START_DATE= "2020-01-01"
}
