/*
 * Holds the only charge mode; its type is a lowercase string distinct from the entry name.
 */
package com.renlevia.connect.shared.commons.constants

enum class ChargeMode(val type: String) {
    SCHEDULE("schedule_mode"),
}
