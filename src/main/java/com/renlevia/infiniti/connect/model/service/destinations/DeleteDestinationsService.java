package com.renlevia.infiniti.connect.model.service.destinations;

import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteChannelPayload;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteDestinationPayload;

public interface DeleteDestinationsService {

    /**
     * The two overloads differ by payload and callback type. Folder-payload deletes report a
     * folder id, and channel-payload deletes report a channel id.
     */
    void deleteDestinations(DeleteDestinationPayload deletePayload, String vin, DeleteDestinationsCallback callback);

    void deleteDestinations(DeleteChannelPayload deletePayload, String vin, NissanDeleteDestinationsCallback callback);

    interface DeleteDestinationsCallback {

        void onDestinationsDeletedSuccess(EmptyResponse response, String folderId);

        void onDestinationsDeleteFailed(SXMTelematicsError error, String folderId);

    }

    /**
     * This callback has the same method signatures as DeleteDestinationsCallback, so a single
     * class that implements both cannot handle the two results differently.
     */
    interface NissanDeleteDestinationsCallback {

        void onDestinationsDeletedSuccess(EmptyResponse response, String channelId);

        void onDestinationsDeleteFailed(SXMTelematicsError error, String channelId);

    }


}
