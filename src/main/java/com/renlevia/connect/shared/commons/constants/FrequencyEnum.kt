/*
 * Repeat frequencies from daily to yearly; entries carry no value, so only name or ordinal
 * identifies them.
 */
package com.renlevia.connect.shared.commons.constants

enum class FrequencyEnum {
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY
}
