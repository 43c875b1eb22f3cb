package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Takes the VIN and service type as arguments instead of reading them from the session, plus a
 * service request id. Success delivers a RemoteServiceStatusResponse, which is a different type
 * from the RemoteServiceResponse returned by the command services.
 */
public interface RemoteDoorStatusService {

    /**
     * @param vin the vin associated with this call
     * @param serviceType the remote service type
     * @param conversationId the conversation id of this service call
     */
    void getRemoteDoorStatus(String vin, String serviceType, String serviceRequestId, String conversationId,
                             DoorStatusCallback doorStatusCallback);

    /**
     * the interface to be implemented by classes wishing to receive status response information for this service call
     */
    interface DoorStatusCallback {

        /**
         * On door status success.
         *
         * @param serviceStatusResponse the door status response
         * @param conversationId the conversation id
         */
        void onDoorStatusSuccess(RemoteServiceStatusResponse serviceStatusResponse, String conversationId);

        /**
         * On door status failure.
         *
         * @param sxmTelematicsError the error associated with the failure
         * @param conversationId the conversation id
         */
        void onDoorStatusFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }

}
