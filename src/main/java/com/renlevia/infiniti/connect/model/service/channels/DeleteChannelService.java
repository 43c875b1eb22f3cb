/*
 * Declares a delete request that takes a DeleteChannelPayload and reports the outcome only through
 * DeleteChannelCallback: an EmptyResponse on success, an SXMTelematicsError on failure.
 */
package com.renlevia.infiniti.connect.model.service.channels;

import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteChannelPayload;

/**
 * Callbacks identify each result by the conversation id that was passed in.
 */
public interface DeleteChannelService {

    /**
     * The conversation id comes before the callback here, the reverse of the create services.
     */
    void deleteDestinations(DeleteChannelPayload deletePayload, String conversationId, DeleteChannelCallback callback);

    interface DeleteChannelCallback {

        void onChannelDeletedSuccess(EmptyResponse response, String conversationId);

        void onChannelDeleteFailed(SXMTelematicsError error, String conversationId);

    }
}
