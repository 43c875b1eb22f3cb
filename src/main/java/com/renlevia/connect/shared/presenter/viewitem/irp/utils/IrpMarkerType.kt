/*
 * Seven map marker kinds, such as default, current, vehicle and arrival locations.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

enum class IrpMarkerType {
    DEFAULT_MARKER, CURRENT_LOCATION, VEHICLE_LOCATION,
    ARRIVAL_LOCATION, GAS_STATION, DEVICE_LOCATION, POI_MARKER
}
