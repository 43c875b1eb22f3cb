package com.renlevia.connect.shared.model.entities.requests.poi

/**
 * Location sent to the reverse geocode request.
 */
class Location(
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var latlongUOM: String? = null
)
