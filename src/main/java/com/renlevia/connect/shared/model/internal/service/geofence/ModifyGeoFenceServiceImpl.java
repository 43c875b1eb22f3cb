/*
 * Sends a geofence modify request for the current account's selected vehicle and routes the
 * outcome to a ModifyGeoFenceCallback. modifyGeoFence stores the conversation id, service request
 * id, optional schedule and callback in fields, then calls the inherited request. execute reads
 * those fields to build the REST call, and handleResponse or handleError pass the result to the
 * stored callback. Because this state lives in instance fields, a later modifyGeoFence call
 * overwrites the values of an earlier one.
 */
package com.renlevia.connect.shared.model.internal.service.geofence;

import com.renlevia.connect.shared.commons.entities.request.geofence.GeoFenceOptionalSchedule;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.geofence.ModifyGeoFenceAPI;
import com.renlevia.connect.shared.model.service.geofence.ModifyGeoFenceService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Implementor for Modify GeoFence Service, call the restful client and handle the 
 * response .
 *
 */
public class ModifyGeoFenceServiceImpl extends SXMTelematicsService<RemoteServiceResponse> implements ModifyGeoFenceService {

    private static final String TAG = ModifyGeoFenceServiceImpl.class.getSimpleName();

    /**
     * Set only by modifyGeoFence; both handlers dereference it, so they must not run before that
     * method has been called.
     */
    private ModifyGeoFenceCallback modifyGeoFenceCallback;
    private String serviceRequestId;
    private String conversationId;
    private GeoFenceOptionalSchedule geoFenceOptionalSchedule;
    /**
     * Rest client response handler.
     */
    @Override
    protected void handleResponse(RemoteServiceResponse responseEntity, Response retrofitResponse, String conversationId) {
        modifyGeoFenceCallback.onModifyGeoFenceSuccess(responseEntity, conversationId);
    }

    /**
     * Rest client error handler.
     */
    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        modifyGeoFenceCallback.onModifyGeoFenceFailure(sxmTelematicsError, conversationId);
    }

    /**
     * Calling vehicle integration rest client.
     */
    @Override
    protected void execute(Callback<RemoteServiceResponse> callback) {
        try {
            // The account id and VIN are read from the SXMAccount singleton when execute runs, not
            // when modifyGeoFence was called.
            SXMSessionManager.getSessionManager()
                    .getRestAdapter()
                    .create(ModifyGeoFenceAPI.class)
                    .modifyGeoFence(conversationId, SXMAccount.getInstance().getAccountId(),
                            SXMAccount.getInstance().getCurrentVehicle().getVin(),serviceRequestId, geoFenceOptionalSchedule, callback);
        } catch (IOException e) {
            Print.printStackTrace(e);
            // A failure to obtain the rest adapter becomes error code 500 sent through the same
            // failure callback with the stored conversation id.
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    /**
     * Setting data to access rest client and calling rest client.
     */
    @Override
    public void modifyGeoFence(String convoID, String serviceRequestId,
                               GeoFenceOptionalSchedule optionalSchedule,
                               ModifyGeoFenceCallback callback) {
        // Fields are assigned before request so the execute and handler overrides see this call's
        // values.
        this.conversationId = convoID;
        this.serviceRequestId = serviceRequestId;
        this.geoFenceOptionalSchedule = optionalSchedule;
        this.modifyGeoFenceCallback = callback;
        request(conversationId);
    }

    /**
     * Returns the id stored by the last modifyGeoFence call, or null before any call.
     */
    @Override
    protected String getServiceRequestId() {
        return serviceRequestId;
    }
}
