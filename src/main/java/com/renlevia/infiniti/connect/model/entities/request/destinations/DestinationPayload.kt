package com.renlevia.infiniti.connect.model.entities.request.destinations

import com.renlevia.connect.shared.model.entities.response.poi.GeoAddress

/**
 * Body of the send destination request: a place filed under a folder and channel.
 */
class DestinationPayload(
    var folderId: String? = null,
    var folderName: String? = null,
    var channelId: String? = null,
    var channelName: String? = null,
    var name: String? = null,
    var url: String? = null,
    var source: String? = null,
    var geoAddress: GeoAddress? = null,
    var phoneNumber: String? = null,
    var poiID: String? = null
)
