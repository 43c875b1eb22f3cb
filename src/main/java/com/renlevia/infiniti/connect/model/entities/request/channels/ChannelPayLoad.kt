package com.renlevia.infiniti.connect.model.entities.request.channels

/**
 * Body of the create channel request: a channel named inside an existing folder.
 */
class ChannelPayLoad(
    var folderId: String? = null,
    var folderName: String? = null,
    var channelName: String? = null,
    var channelContentType: String? = null
)
