/*
 * Vehicle kinds: EV, EV without stations, and gas vehicle.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

enum class VehicleType {
    EV_VEHICLE, EV_VEHICLE_NO_STATIONS, GAS_VEHICLE
}
