package com.renlevia.infiniti.connect.model.service.channels;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse;

import java.util.List;

public interface GetChannelListService {

    /**
     * Fetches the channels of the given content type. The failure and success callbacks both
     * carry the conversation id.
     */
    void getChannelList(String conversationId, GetChannelListCallback callback, String channelContent);

    interface GetChannelListCallback {

        void onGetChannelListFailure(SXMTelematicsError error, String conversationId);

        void onGetChannelListSuccess(List<ChannelResponse> channelRespons, String conversationId);
    }

}
