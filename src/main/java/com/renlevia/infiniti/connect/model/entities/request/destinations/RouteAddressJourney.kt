/*
 * Postal address for a route point; every field defaults to null, so a partial address is allowed.
 */
package com.renlevia.infiniti.connect.model.entities.request.destinations

data class RouteAddressJourney(
    var street: String? = null,
    var addressLine2: String? = null,
    var city: String? = null,
    var country: String? = null,
    var postalCode: String? = null,
    var state: String? = null
)
