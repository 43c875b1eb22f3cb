package com.renlevia.infiniti.connect.model.service.channels;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.channels.ChannelPayLoad;
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse;

/**
 * Creates channels for one vehicle. Both callbacks carry a vin so that each result can be matched
 * to the vehicle it was requested for.
 */
public interface CreateChannelService {

    void createChannels(ChannelPayLoad channelPayLoad, CreateChannelCallback callback, String vin);

    interface CreateChannelCallback {

        void onCreateChannelSuccess(CreateChannelResponse channelResponse, String vin);

        void onCreateChannelFailure(SXMTelematicsError error, String vin);
    }
}
