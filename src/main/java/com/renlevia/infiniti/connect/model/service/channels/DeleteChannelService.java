package com.renlevia.infiniti.connect.model.service.channels;

import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteChannelPayload;

/**
 * Callbacks identify each result by channel id, not by the vin that was passed in.
 */
public interface DeleteChannelService {

    void deleteDestinations(DeleteChannelPayload deletePayload, String vin, DeleteChannelCallback callback);

    interface DeleteChannelCallback {

        void onChannelDeletedSuccess(EmptyResponse response, String channelId);

        void onChannelDeleteFailed(SXMTelematicsError error, String channelId);

    }
}
