/*
 * Plug-in state as ACTIVE or INACTIVE status strings, the same strings HvacState uses.
 */
package com.renlevia.connect.shared.commons.constants

enum class PlugInState(val status: String) {
    STATE_PLUG_IN_ACTIVE("ACTIVE"),
    STATE_PLUG_IN_INACTIVE("INACTIVE"),
}
