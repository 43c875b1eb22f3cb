/*
 * Three location display kinds: door to door, last location and car location.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

enum class ShowLocationType {
    DOOR_TO_DOOR, LAST_LOCATION, CAR_LOCATION
}
