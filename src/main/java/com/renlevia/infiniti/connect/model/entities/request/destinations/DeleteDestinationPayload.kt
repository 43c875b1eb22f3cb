package com.renlevia.infiniti.connect.model.entities.request.destinations

/**
 * Body of the delete destinations request: the ids of the destinations to remove from a channel.
 */
class DeleteDestinationPayload(
    var folderId: String? = null,
    var folderName: String? = null,
    var channelId: String? = null,
    var channelName: String? = null,
    var destinations: List<String>? = null
)
