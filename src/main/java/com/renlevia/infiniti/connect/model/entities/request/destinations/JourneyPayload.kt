/*
 * Mutable request body for a journey: an optional origin point, folder and channel identifiers,
 * and a waypoint list whose entries may be null.
 */
package com.renlevia.infiniti.connect.model.entities.request.destinations

import com.renlevia.connect.shared.model.entities.response.irp.RoutePoint

data class JourneyPayload(
    var origin: RoutePoint? = null,
    var paramChannelContentType: String? = null,
    var folderId: String? = null,
    var folderName: String? = null,
    var channelName: String? = null,
    var channelId: String? = null,
    var waypoints: List<Waypoint?>? = null
)
