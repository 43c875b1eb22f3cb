/*
 * Lists the vehicle-status row kinds, each with its own integer code from 100 to 110.
 */
package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util

enum class ItemType(val type: Int) {
    TIMESTAMP(100),
    MILS(101),
    FUEL_STATUS(102),
    DOORS_STATUS(103),
    SERVICE(104),
    VEHICLE_INFO(105),
    EXPAND_COLLAPSE(106),
    VEHICLE_SUMMARY(107),
    EV_MILS(108),
    EV_VEHICLE_INFO(109),
    EV_SERVICE(110)

}
