/*
 * Fetches one geofence of the current vehicle by its ID through SpecificGeoFenceAPI and reports
 * the GeoFence, or an error, to a callback. getGeoFenceById stores the conversation ID, the
 * geofence ID and the callback in fields, then calls the inherited request. execute reads those
 * fields together with the account ID and the current VIN. handleResponse and handleError forward
 * the outcome to the stored callback.
 */
package com.renlevia.connect.shared.model.internal.service.geofence;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.geofence.SpecificGeoFenceAPI;
import com.renlevia.connect.shared.model.service.geofence.GetSpecificGeoFenceService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

@SuppressWarnings("unused")
public class GetSpecificGeoFenceServiceImpl extends SXMTelematicsService<GeoFence> implements GetSpecificGeoFenceService {
    private String conversationId;
    /**
     * Sent as given. Nothing here checks that it is non-null or belongs to the current vehicle.
     */
    private String geoFenceId;
    private GetGeoFenceByIdCallback getGeoFenceCallback;

    /**
     * This class overrides no cache hook, so the result only goes to the callback. That callback
     * must be non-null.
     */
    @Override
    protected void handleResponse(final GeoFence responseEntity, final Response retrofitResponse, final String conversationId) {
        this.getGeoFenceCallback.onGetGeoFenceSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(final SXMTelematicsError error, final String conversationId) {
        this.getGeoFenceCallback.onGetGeoFenceFailure(error, conversationId);
    }

    @Override
    protected void execute(final Callback<GeoFence> callback) {
        try {
            // A missing current vehicle makes getVin throw outside the IOException catch, so that
            // failure never reaches the callback.
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(SpecificGeoFenceAPI.class).getSpecificGeoFence(this.conversationId,
                    SXMAccount.getInstance().getAccountId(),
                    SXMAccount.getInstance().getCurrentVehicle().getVin(),
                    this.geoFenceId, callback);
        } catch (final IOException exception) {
            // The exception is printed and reported to the callback as error 500.
            Print.printStackTrace(exception);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    @Override
    public void getGeoFenceById(final String conversationId, final String geoFenceId, final GetGeoFenceByIdCallback getGeoFenceCallback) {
        this.conversationId = conversationId;
        this.geoFenceId = geoFenceId;
        this.getGeoFenceCallback = getGeoFenceCallback;
        request(conversationId);
    }
}
