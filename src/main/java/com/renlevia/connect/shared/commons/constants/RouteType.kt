/*
 * Two route modes: adding a new trip or editing an existing one.
 */
package com.renlevia.connect.shared.commons.constants

enum class RouteType{
    ADD_TRIP,
    EDIT_TRIP
}
