/*
 * Latitude and longitude point; both must be passed explicitly, though either may be null.
 */
package com.renlevia.infiniti.connect.model.entities.request.destinations

data class RouteCoordinateJouney(
    var latlongUOM: String? = "DEGREES",
    var direction: String? = null,
    var latitude: Double?,
    var longitude: Double?
)
