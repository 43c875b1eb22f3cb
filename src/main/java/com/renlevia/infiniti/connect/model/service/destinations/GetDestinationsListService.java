/*
 * Declares a lookup of the destinations stored under one folder id and channel id; the result
 * arrives only through DestinationsListCallback, as a list of DestinationResponse or as an
 * SXMTelematicsError.
 */
package com.renlevia.infiniti.connect.model.service.destinations;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;

import java.util.List;

public interface GetDestinationsListService {

    /**
     * Both callbacks identify results by the conversation id passed in.
     */
    void getDestinationsList(String folderId, String channelId, String conversationId, DestinationsListCallback callback);

    interface DestinationsListCallback {

        void onGetDestinationsListFailure(SXMTelematicsError error, String conversationId);

        void onGetDestinationsListSuccess(List<DestinationResponse> destinationResponse, String conversationId);
    }
}
