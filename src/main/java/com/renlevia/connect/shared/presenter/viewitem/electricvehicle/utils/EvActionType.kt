/*
 * Actions the EV screens can raise: toggling charge or climate, changing the climate target,
 * opening screens, retrying history, and door actions.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class EvActionType {
    ON_OFF_CHARGE,
    ON_OFF_HVAC,
    HVAC_NEXT_TARGET_UPDATE,
    HVAC_SET_NEW_TARGET,
    LAUNCH_CHARGE_SCHEDULES,
    LAUNCH_HVAC_SCHEDULES,
    LAUNCH_CLIMATE_CONTROL,
    LAUNCH_SOC,
    TO_GARAGE_FROM_SOC,
    TO_GARAGE_FROM_HVAC,
    HISTORY_RETRY,
    DOORS_ACTION
}
