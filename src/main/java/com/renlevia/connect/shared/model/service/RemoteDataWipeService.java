package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Sends a request to remotely wipe the personal data from a car
 */

public interface RemoteDataWipeService {

    /**
     *
     * @param conversationId            the conversation id of this service call
     * @param vin                       the vin associated with this call
     * @param pin                       the pin of the account
     * @param remoteDataWipeCallback    the callback that is executed on return
     */
    void sendDataWipeRequest(String conversationId, String vin, Pin pin, RemoteDataWipeCallback remoteDataWipeCallback);

    /**
     * Callback for the service request
     */
    interface RemoteDataWipeCallback {

        /**
         * The remote data wipe request was successful.
         *
         * @param remoteServiceResponse the remote status response
         */
        void onDataWipeSuccess(RemoteServiceResponse remoteServiceResponse);

        /**
         * The remote data wipe request was a failure.
         *
         * @param sxmTelematicsError the error associated with the failure
         */
        void onDataWipeFailure(SXMTelematicsError sxmTelematicsError);
    }
}
