/*
 * Declares channel creation from a ChannelPayLoad, with view callbacks that deliver the response
 * or the error, each tagged with the conversation id.
 */
package com.renlevia.infiniti.connect.presenter.mvpviews.channels;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;
import com.renlevia.infiniti.connect.model.entities.request.channels.ChannelPayLoad;
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse;
import com.renlevia.infiniti.connect.model.service.channels.CreateChannelService;

public interface CreateChannelContract {
    interface UserActionListener {
        /**
         * There are two overloads: this one hands results to the given CreateChannelService
         * callback, while the one-argument form below takes only the payload and no callback.
         */
        void createChannel(ChannelPayLoad channelPayLoad, CreateChannelService.CreateChannelCallback callback);
        void createChannel(ChannelPayLoad channelPayLoad);
    }

    interface View extends SXMMVPView {
        void onCreateChannelSuccess(CreateChannelResponse createChannelResponse, String conversationId);

        void onCreateChannelFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }
}
