/*
 * Declares the contract for sending a PIN configuration request. The result comes back through a
 * callback with the conversation id.
 */
package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.pinconfiguration.PinConfigRequest;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface PinConfigService {

    /**
     * The conversation id is passed first here, before the request body and the callback.
     */
    void configurePIN( String conversationID, PinConfigRequest pinConfigRequest, PinConfigCallback pinConfigCallback);

    interface PinConfigCallback {
        /**
         * Success delivers the same RemoteServiceResponse type that the remote command services
         * return.
         */
        void onPinConfigurationSuccess( RemoteServiceResponse remoteServiceResponse, String conversation_id);

        void onPinConfigurationFailure(SXMTelematicsError sxmTelematicsError, String conversation_id);
    }
}
