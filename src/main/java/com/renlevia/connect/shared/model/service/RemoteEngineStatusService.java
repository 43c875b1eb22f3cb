package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Like the door status service, this takes the VIN, service type and service request id explicitly
 * instead of reading them from the session.
 */
public interface RemoteEngineStatusService {
    
    /**
     * Gets the remote engine status.
     *
     * @param vin The vin associated with this request
     * @param serviceType The remote service type of this request
     * @param serviceRequestId The unique service request number associated with this service call
     * @param conversationId The conversation id of this service call
     */
    void getRemoteEngineStatus(String vin, String serviceType, String serviceRequestId, String conversationId,
                               EngineStatusCallback engineStatusCallback);

    /**
     * Interface used to get callbacks on this client's service asynchronous requests.
     */
    interface EngineStatusCallback {

        /**
         * Success delivers a RemoteServiceStatusResponse, not the RemoteServiceResponse type used
         * by the command callbacks.
         */
        void onEngineStatusSuccess(RemoteServiceStatusResponse remoteServiceResponse, String conversationId);

        void onEngineStatusFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }
}
