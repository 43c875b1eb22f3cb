package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface RemoteHornLightsStatusService {

    /**
     * Takes the VIN, service type and service request id explicitly, like the door and engine status
     * services. Success delivers a RemoteServiceStatusResponse with the conversation id.
     */
    void getRemoteHornLightsStatus(String vin, String serviceType, String serviceRequestId, String conversationId,
                                   HornLightsStatusCallback hornLightsStatusCallback);


    /**
     * the interface to be implemented by classes wishing to receive status response information for this request.
     */
    interface HornLightsStatusCallback {

        /**
         * The horn lights status request was successfully in retrieving the horn lights status
         *
         * @param remoteServiceStatusResponse the remote service status response.
         * @param conversationId the conversation id
         */
        void onHornLightsStatusSuccess(RemoteServiceStatusResponse remoteServiceStatusResponse, String conversationId);

        /**
         * The remote horn lights request failed to retrieve the horn lights status.
         *
         * @param sxmTelematicsError the error associated with the failure.
         * @param conversationId the conversation id
         */
        void onHornLightsStatusFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }
}
