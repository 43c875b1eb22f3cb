/*
 * Sends a cancel request for a pending horn-and-lights or lights-only command and reports the
 * outcome to whichever listener started it. Each public cancel method stores its inputs in fields
 * and then calls the inherited request(conversationId). From there, execute builds the REST call
 * out of those fields, and the handleResponse and handleError overrides pass the result to the
 * stored callback. The instance holds one request's state at a time, so a later cancel call
 * replaces the stored ids, command and callbacks.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand;
import com.renlevia.connect.shared.model.internal.rest.RemoteCancelHornLightsAPI;
import com.renlevia.connect.shared.model.service.RemoteCancelHornLightsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * @ingroup RemoteDoorModel
 * 
 *          <p>
 *          <b>Remote cancel horn and lights Service</b>
 *          </p>
 */
public class RemoteCancelHornLightsServiceImpl extends SXMTelematicsService<RemoteServiceResponse>
                implements RemoteCancelHornLightsService {

        /**
         * Listener for a horn-and-lights cancel. It is non-null only when the last call was
         * cancelFlashHornLights, because cancelFlashLightsOnly sets it to null.
         */
        private CancelHornLightsCallback cancelHornLightsCallback;

        /**
         * Listener for a lights-only cancel. cancelFlashHornLights sets it to null, so at most one
         * of the two callbacks is set at any time.
         */
        private CancelLightsOnlyCallback cancelLightsOnlyCallback;

        /**
         * Read by execute when it builds the call, not passed to it, so it must be set before
         * request runs.
         */
        private String conversationId;

        /**
         * Sent with the cancel call and also returned by getServiceRequestId.
         */
        private String serviceRequestId;

        /**
         * Command object sent to the cancel endpoint. It is replaced by whichever cancel method
         * ran last.
         */
        private RemoteCommand cancelCommand;

        /**
         * Fields are assigned before request because execute takes every call argument from them
         * rather than from parameters.
         */
        @Override
        public void cancelFlashHornLights(String serviceRequestId, String conversationId,
                        RemoteCommand cancelFlashHornLights, CancelHornLightsCallback callback) {

                this.serviceRequestId = serviceRequestId;
                this.conversationId = conversationId;
                this.cancelHornLightsCallback = callback;
                this.cancelCommand = cancelFlashHornLights;
                // Clearing the other callback makes handleResponse and handleError notify only the
                // horn-and-lights listener for this request.
                this.cancelLightsOnlyCallback = null;
                request(conversationId);

        }

        @Override
        public void cancelFlashLightsOnly(String serviceRequestId, String conversationId,
                        RemoteCommand cancelFlashLightsOnly, CancelLightsOnlyCallback callback) {

                this.serviceRequestId = serviceRequestId;
                this.conversationId = conversationId;
                this.cancelLightsOnlyCallback = callback;
                this.cancelCommand = cancelFlashLightsOnly;
                // Mirror of the horn-and-lights path: only the lights-only listener will be
                // notified.
                this.cancelHornLightsCallback = null;
                request(conversationId);

        }

        /**
         * Neither callback is set before a cancel method has run, so in that case a response
         * notifies no one.
         */
        @Override
        protected void handleResponse(RemoteServiceResponse responseEntity, Response response,
                        String conversationId) {
                if (this.cancelHornLightsCallback != null)
                        this.cancelHornLightsCallback.onCancelHornLightsSuccess(responseEntity,
                                        conversationId);
                if (this.cancelLightsOnlyCallback != null)
                        this.cancelLightsOnlyCallback.onCancelLightsOnlySuccess(responseEntity,
                                        conversationId);

        }

        /**
         * Uses the same routing as handleResponse. Failures from execute's IOException path also
         * arrive here.
         */
        @Override
        protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
                if (this.cancelHornLightsCallback != null)
                        this.cancelHornLightsCallback.onCancelHornLightsFailure(sxmTelematicsError,
                                        conversationId);
                if (this.cancelLightsOnlyCallback != null)
                        this.cancelLightsOnlyCallback.onCancelLightsOnlyFailure(sxmTelematicsError,
                                        conversationId);

        }

        /**
         * A new API proxy is created from the session's rest adapter on every call.
         */
        @Override
        protected void execute(Callback<RemoteServiceResponse> callback) {

                try {
                        RemoteCancelHornLightsAPI api = SXMSessionManager.getSessionManager()
                                        .getRestAdapter()
                                        .create(RemoteCancelHornLightsAPI.class);
                        // The fixed string "DELETE" is passed as the second argument. The VIN
                        // comes from the account's current vehicle, not from the caller.
                        api.cancelScheduledFlashLightsRequest(this.conversationId, "DELETE",
                                        this.cancelCommand,
                                        SXMAccount.getInstance().getAccountId(),
                                        SXMAccount.getInstance().getCurrentVehicle().getVin(),
                                        this.serviceRequestId, callback);
                } catch (IOException e) {
                        // On IOException the stack trace is printed and the set callback gets error 500.
                        Print.printStackTrace(e);
                        // The conversation id used here is the stored field, so the error is
                        // tagged like a server response would be.
                        handleError(new SXMTelematicsError(500), conversationId);
                }

        }

        /**
         * Returns null until one of the cancel methods has stored an id.
         */
        @Override
        protected String getServiceRequestId() {
                return this.serviceRequestId;
        }

}
