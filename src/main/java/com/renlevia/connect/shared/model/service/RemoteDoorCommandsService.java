package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Lock and unlock take a conversation id argument, and both callbacks
 * report it. Lock and unlock have separate callback interfaces, so one class can implement both
 * and still tell which command a reply belongs to. Both successes deliver a RemoteServiceResponse,
 * the same type used by the other remote command services.
 */
public interface RemoteDoorCommandsService {

    // Door Lock/Unlock Commands

    /**
     * Sends a request to lock the door.
     *
     * @param conversationId            the conversation id of this service call
     * @param remoteCommand             the remote command to send to the VIN
     */
    void executeDoorLockCommand(String conversationId, RemoteCommand remoteCommand, DoorLockCallback doorLockCallback);

    /**
     * Sends a request to unlock the door.
     *
     * @param conversationId            the conversation id of this service call
     * @param remoteCommand             the remote command to send to the VIN
     */
    void executeDoorUnlockCommand(String conversationId, RemoteCommand remoteCommand, DoorUnlockCallback doorUnlockCallback);


    /**
     * Callback for the service request
     */
    interface DoorLockCallback {

        /**
         * The door lock command request was successful.
         *
         * @param serviceResponse the serviceResponse
         * @param conversationId the conversationId associated with this request
         */
        void onDoorLockSuccess(RemoteServiceResponse serviceResponse, String conversationId);

        /**
         * The door lock command request was a failure.
         *
         * @param sxmTelematicsError the error associated with the failure
         * @param conversationId the conversation id associated to this request
         */
        void onDoorLockFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }


    /**
     * Callback for the service request
     */
    interface DoorUnlockCallback {

        /**
         * The  door unlock command request was successful.
         *
         * @param serviceResponse the serviceResponse
         * @param conversationId the conversation id associated to this request
         */
        void onDoorUnlockSuccess(RemoteServiceResponse serviceResponse, String conversationId);

        /**
         * The door unlock command request was a failure.
         *
         * @param sxmTelematicsError the error associated with the failure
         * @param conversationId the conversation id
         */
        void onDoorUnlockFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }
}
