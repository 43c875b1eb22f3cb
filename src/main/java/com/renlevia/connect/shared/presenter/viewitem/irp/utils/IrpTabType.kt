/*
 * Four tab values: map, planned trips, favorite trips and sent to car.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

enum class IrpTabType {
    MAP_TAB, PLANNED_TRIPS_TAB, FAVORITE_TRIPS_TAB, SENT_TO_CAR_TAB
}
