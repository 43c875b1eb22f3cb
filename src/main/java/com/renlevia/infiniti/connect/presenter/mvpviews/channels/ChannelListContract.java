/*
 * Declares the channel list flow. A presenter validates the list for a conversation id and can ask
 * to create a channel or a folder by name. A view receives the list or an error, each tagged with
 * the conversation id, and a separate listener fetches the list.
 */
package com.renlevia.infiniti.connect.presenter.mvpviews.channels;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse;

import java.util.List;

public interface ChannelListContract {
    interface GetChannelListPresenter extends SXMPresenter{
        void validateChannelList(String conversationId);

        void sendRequestToCreateChannel(String channelName);

        void sendRequestToCreateFolder(String folderName);
    }

    interface View extends SXMMVPView {
        void onChannelListSuccess(List<ChannelResponse> channelResponses, String conversationId);

        void onChannelListError(SXMTelematicsError sxmTelematicsError, String conversationId);

        /**
         * The view, not the presenter, supplies the maximum destination count as an int.
         */
        int getMaxDestinationLimit();
    }

    interface UserActionListener{
        void getChannelList();
    }
}
