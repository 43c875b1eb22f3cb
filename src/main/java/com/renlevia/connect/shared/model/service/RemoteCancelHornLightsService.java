package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Normal horn and lights and lights-only flashing are cancelled through separate methods, each
 * with its own callback type. This lets one class implement both callbacks without the results
 * being confused. Each method takes the service request id, a conversation id and a
 * RemoteCommand, and both successes deliver a RemoteServiceResponse along with the conversation id.
 */
public interface RemoteCancelHornLightsService {

    /**
     * Sends a request to cancel normal horn flash lights.
     *
     * @param serviceRequestId          the service request id to cancel
     * @param conversationId            the conversation id of this service call
     */
    void cancelFlashHornLights(String serviceRequestId, String conversationId, RemoteCommand remoteCommand, CancelHornLightsCallback callback);

    /**
     * Sends a request to cancel flash lights only
     *
     * @param serviceRequestId          the service request id to cancel
     * @param conversationId            the conversation id of this service call
     */
    void cancelFlashLightsOnly(String serviceRequestId, String conversationId, RemoteCommand remoteCommand, CancelLightsOnlyCallback callback);


    /**
     * Callback for the cancel normal horn lights service request
     */
    interface CancelHornLightsCallback {

        /**
         * The remote request was successful.
         *
         * @param serviceResponse the serviceResponse
         * @param conversationId the conversation id associated to this request
         */
        void onCancelHornLightsSuccess(RemoteServiceResponse serviceResponse, String conversationId);

        /**
         * The remote request was a failure.
         *
         * @param sxmTelematicsError the error associated with the failure
         * @param conversationId the conversation id associated to this call
         */
        void onCancelHornLightsFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }

    /**
     * Callback for the cancel light flash only service request
     */
    interface CancelLightsOnlyCallback {

        /**
         * The remote request was successful.
         *
         * @param serviceResponse the serviceResponse
         * @param conversationId the conversation id associated to this request
         */
        void onCancelLightsOnlySuccess(RemoteServiceResponse serviceResponse, String conversationId);

        /**
         * The remote request was a failure.
         *
         * @param sxmTelematicsError the error associated with the failure
         * @param conversationId the conversation id associated to this call
         */
        void onCancelLightsOnlyFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }
}
