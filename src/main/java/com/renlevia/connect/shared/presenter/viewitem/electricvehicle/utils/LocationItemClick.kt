/*
 * Targets of a location item tap: location, trip creation, or planned trips.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class LocationItemClick {
    LOCATION,
    CREATE_TRIPS,
    PLANNED_TRIPS
}
