/*
 * Sends a geofence-preference request for the current vehicle through DeleteGeoFencePrefAPI and
 * reports the RemoteServiceResponse, or an error, to a callback. The request passes a
 * caller-chosen HTTP method string and a Pin along with the geofence ID.
 * deleteGeoFencesPreferences stores its five arguments in fields, then calls the inherited
 * request. execute reads those fields to make the call. handleResponse and handleError forward the
 * outcome to the stored callback.
 */
package com.renlevia.connect.shared.model.internal.service.geofence;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.internal.rest.geofence.DeleteGeoFencePrefAPI;
import com.renlevia.connect.shared.model.service.geofence.DeleteGeoFencePrefService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

@SuppressWarnings("unused")
public class DeleteGeoFencePrefServiceImpl extends SXMTelematicsService<RemoteServiceResponse> implements DeleteGeoFencePrefService {

    private static final String TAG = DeleteGeoFencePrefServiceImpl.class.getSimpleName();
    private String conversationId;
    /**
     * Passed to the API unchanged. This class neither checks nor chooses its value.
     */
    private String httpMethod;
    private String geoFenceId;
    private DeleteGeoFencePrefCallback deleteGeoFencePrefCallback;
    /**
     * Sent with the request as given. No field of the Pin is read here.
     */
    private Pin pin;


    @Override
    protected void handleResponse(final RemoteServiceResponse responseEntity, final Response retrofitResponse, final String conversationId) {
        deleteGeoFencePrefCallback.onDeleteGeoFencePrefSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(final SXMTelematicsError error, final String conversationId) {
        deleteGeoFencePrefCallback.onDeleteGeoFencePrefFailure(error, conversationId);
    }


    @Override
    protected void execute(final Callback<RemoteServiceResponse> callback) {
        try {
            // The account ID and VIN come from SXMAccount when the call is built. A missing
            // current vehicle makes getVin throw, and that is not caught, because only IOException
            // is handled.
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(DeleteGeoFencePrefAPI.class).deleteGeoFencePreference(this.conversationId,
                    this.httpMethod,
                    this.pin,
                    this.geoFenceId,
                    SXMAccount.getInstance().getAccountId(),
                    SXMAccount.getInstance().getCurrentVehicle().getVin(), callback);
        } catch (final IOException exception) {
            // The exception is printed and reported to the failure callback as error 500.
            Print.printStackTrace(exception);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    /**
     * Every field is set before request so execute uses this call's values. The callback must be
     * non-null, because both handlers call it without a check.
     */
    @Override
    public void deleteGeoFencesPreferences(final String conversationId, final String geoFenceId, final Pin pin, final String httpMethod, final DeleteGeoFencePrefCallback deleteGeoFencePrefCallback) {
        this.conversationId = conversationId;
        this.geoFenceId = geoFenceId;
        this.pin = pin;
        this.httpMethod = httpMethod;
        this.deleteGeoFencePrefCallback = deleteGeoFencePrefCallback;
        request(conversationId);

    }
}
