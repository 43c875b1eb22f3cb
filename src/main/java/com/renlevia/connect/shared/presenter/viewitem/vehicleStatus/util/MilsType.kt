/*
 * Names seven vehicle-status indicator categories, from oil to tire pressure.
 */
package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util

enum class MilsType {
    OIL,
    BRAKES,
    ENGINE,
    ABS,
    AIRBAGS,
    ODOMETER,
    TIRE_PRESSURE
}
