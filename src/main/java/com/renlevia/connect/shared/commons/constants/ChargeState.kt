/*
 * Maps the two schedule switch states to the plain status strings ON and OFF.
 */
package com.renlevia.connect.shared.commons.constants

enum class ChargeState(val status: String) {
    STATUS_SCHEDULE_ON("ON"),
    STATUS_SCHEDULE_OFF("OFF"),
}
