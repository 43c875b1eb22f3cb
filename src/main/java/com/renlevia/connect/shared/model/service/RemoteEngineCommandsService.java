package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Sends a request to either start or stop the engine remotely
 */

public interface RemoteEngineCommandsService {

    /**
     * Sends a request to start the engine.
     *
     * @param conversationId            the conversation id of this service call
     * @param remoteCommand             the remote command to send to the VIN
     */
    void executeEngineStartCommand(String conversationId, RemoteCommand remoteCommand, EngineStartCallback engineStartCallback);

    /**
     * Sends a request to stop the engine.
     *
     * @param conversationId            the conversation id of this service call
     * @param remoteCommand             the remote command to send to the VIN
     * @param engineStopCallback        the callback that is executed on return
     */
    void executeEngineStopCommand(String conversationId, RemoteCommand remoteCommand, EngineStopCallback engineStopCallback);



    /**
     * Start and stop take a conversation id argument, and both callbacks report it. Each command
     * has its own callback interface, so a class can implement both and tell a start reply from a
     * stop reply. Both successes carry a RemoteServiceResponse, and both failures carry the
     * SXMTelematicsError together with the conversation id.
     */
    interface EngineStartCallback {

        /**
         * The remote service request was successful.
         *
         * @param remoteServiceResponse the remote status response
         * @param conversationId the conversation id associated with this request
         */
        void onEngineStartSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId);

        /**
         * The remote service request was a failure.
         *
         * @param sxmTelematicsError the error associated with the failure
         * @param conversationId the conversation id associated with this request
         */
        void onEngineStartFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }


    /**
     * Callback for the engine stop request
     */
    interface EngineStopCallback {

        /**
         * The remote engine stop service request was successful.
         *
         * @param remoteServiceResponse the remote status response
         * @param conversationId the conversation id of this service call
         */
        void onEngineStopSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId);

        /**
         * The remote engine stop service request was a failure.
         *
         * @param sxmTelematicsError the error associated with the failure
         * @param conversationId the conversation id of this service call
         */
        void onEngineStopFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }
}
