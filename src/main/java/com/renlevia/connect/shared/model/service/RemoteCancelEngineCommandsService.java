package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.CancelCommand;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Service for sending the engine command to be canceled
 */
public interface RemoteCancelEngineCommandsService {

    /**
     * Sends a request to cancel remote start
     *
     * @param serviceRequestId          the service request id to cancel
     * @param conversationId            the conversation id of this service call
     */
    void cancelRemoteStartRequest(String serviceRequestId, String conversationId, CancelCommand cancelCommand, CancelRemoteStartCallback callback);

    /**
     * Callback for the service request
     */
    interface CancelRemoteStartCallback {

        /**
         * The remote request was successful.
         *
         * @param serviceResponse the serviceResponse
         * @param conversationId the conversation id associated to this request
         */
        void onCancelRemoteEngineSuccess(RemoteServiceResponse serviceResponse, String conversationId);

        /**
         * The remote request was a failure.
         *
         * @param sxmTelematicsError the error associated with the failure
         */
        void onCancelRemoteEngineFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }
}
