package com.renlevia.infiniti.connect.model.service.channels;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.channels.ChannelPayLoad;
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse;

/**
 * Creates channels for one vehicle. Both callbacks carry the conversation id so that each result
 * can be matched to the request it answers.
 */
public interface CreateChannelService {

    void createChannels(ChannelPayLoad channelPayLoad, CreateChannelCallback callback, String conversationId);

    interface CreateChannelCallback {

        void onCreateChannelSuccess(CreateChannelResponse channelResponse, String conversationId);

        void onCreateChannelFailure(SXMTelematicsError error, String conversationId);
    }
}
