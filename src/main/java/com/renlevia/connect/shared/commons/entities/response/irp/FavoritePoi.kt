/*
 * Keeps a channel id and coordinates, defaulting to empty and 0.0.
 */
package com.renlevia.connect.shared.commons.entities.response.irp

data class FavoritePoi(
    var channelId: String? = "",
    var latitude: Double? = 0.0,
    var longitude: Double? = 0.0
)
