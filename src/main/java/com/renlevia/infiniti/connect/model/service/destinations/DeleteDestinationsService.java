/*
 * Declares destination deletion with two overloads, each with its own payload type and callback
 * interface; because DeleteDestinationPayload and DeleteChannelPayload differ, the static type of
 * the payload picks the overload at compile time.
 */
package com.renlevia.infiniti.connect.model.service.destinations;

import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteChannelPayload;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteDestinationPayload;

public interface DeleteDestinationsService {

    /**
     * The two overloads differ by payload and callback type. Both report the conversation id
     * passed in.
     */
    void deleteDestinations(DeleteDestinationPayload deletePayload, String conversationId, DeleteDestinationsCallback callback);

    void deleteDestinations(DeleteChannelPayload deletePayload, String conversationId, NissanDeleteDestinationsCallback callback);

    interface DeleteDestinationsCallback {

        void onDestinationsDeletedSuccess(EmptyResponse response, String conversationId);

        void onDestinationsDeleteFailed(SXMTelematicsError error, String conversationId);

    }

    /**
     * Has the same two method signatures as DeleteDestinationsCallback, so one class can implement
     * both and serve either overload with a single pair of methods.
     */
    interface NissanDeleteDestinationsCallback {

        void onDestinationsDeletedSuccess(EmptyResponse response, String conversationId);

        void onDestinationsDeleteFailed(SXMTelematicsError error, String conversationId);

    }


}
