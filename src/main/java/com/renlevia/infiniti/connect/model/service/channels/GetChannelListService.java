package com.renlevia.infiniti.connect.model.service.channels;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse;

import java.util.List;

public interface GetChannelListService {

    /**
     * Fetches the channels for the given language code. The failure and success callbacks both
     * carry the vin.
     */
    void getChannelList(String languageCode, GetChannelListCallback callback, String vin);

    interface GetChannelListCallback {

        void onGetChannelListFailure(SXMTelematicsError error, String vin);

        void onGetChannelListSuccess(List<ChannelResponse> channelRespons, String vin);
    }

}
