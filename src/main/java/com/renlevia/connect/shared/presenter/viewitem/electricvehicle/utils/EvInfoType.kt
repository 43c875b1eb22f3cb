/*
 * Kinds of single metric shown, covering charging, energy, trips, distance, time, speed and CO2.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class EvInfoType {
    CHARGE_STATUS,
    TIME_REMAINING_STATUS,
    ENERGY_CONSUMED,
    ENERGY_SAVED,
    NUMBER_OF_TIPS,
    DISTANCE,
    TRAVEL_TIME,
    AVG_SPEED,
    CO2_SAVINGS
}
