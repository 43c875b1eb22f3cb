package com.renlevia.infiniti.connect.model.entities.request.channels

/**
 * Body of the create folder request: a new folder with its first channel.
 */
class FolderPayLoad(
    var folderName: String? = null,
    var channelName: String? = null,
    var channelContentType: String? = null
)
