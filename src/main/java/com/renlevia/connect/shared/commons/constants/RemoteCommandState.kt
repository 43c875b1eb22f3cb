/*
 * Wraps one state enum per remote command kind, so battery, HVAC and door updates share one sealed
 * type that a when can cover exhaustively.
 */
package com.renlevia.connect.shared.commons.constants

sealed class RemoteCommandState{
    data class BatteryState(val state:BatteryStatesEnum) : RemoteCommandState()
    /**
     * Inside this sealed class the name shadows the package's HvacState enum; elsewhere refer to
     * it as RemoteCommandState.HvacState.
     */
    data class HvacState(val state: HvacStatesEnum) : RemoteCommandState()
    data class DoorState(val state: DoorsStatusEnum) : RemoteCommandState()
}
