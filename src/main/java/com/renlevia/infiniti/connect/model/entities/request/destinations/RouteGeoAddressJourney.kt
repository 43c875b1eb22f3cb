/*
 * Pairs an address with a coordinate; both are required arguments, though either may be null.
 */
package com.renlevia.infiniti.connect.model.entities.request.destinations

data class RouteGeoAddressJourney(
    var address: RouteAddressJourney?,
    var coordinate: RouteCoordinateJouney?
)
