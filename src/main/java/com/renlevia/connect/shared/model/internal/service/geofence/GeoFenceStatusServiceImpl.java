/*
 * Fetches the status of a geofence alert service request through GeoFenceAlertStatusAPI and
 * reports the returned GeoFence, or an error, to an optional callback.
 * executeGeoFenceAlertStatusService stores the VIN, the conversation ID, the service request ID
 * and the callback, then calls the inherited request. execute builds the call from those fields.
 * getServiceRequestId exposes the stored ID to the base class.
 */
package com.renlevia.connect.shared.model.internal.service.geofence;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.geofence.GeoFenceAlertStatusAPI;
import com.renlevia.connect.shared.model.service.geofence.GeoFenceStatusService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

@SuppressWarnings("unused")
public class GeoFenceStatusServiceImpl extends SXMTelematicsService<GeoFence> implements GeoFenceStatusService {

    private GeoFenceAlertStatusCallBack geoFenceAlertStatusCallBack;

    private String conversationID;
    /**
     * The caller supplies this VIN, whereas the other services here read it from the current
     * vehicle. This call therefore does not need a current vehicle to be selected.
     */
    private String vin;
    private String serviceRequestId;

    @Override
    protected void handleResponse(final GeoFence responseEntity, final Response retrofitResponse, final String conversationId) {

        // The null check lets callers pass no callback, in which case the outcome is dropped
        // without notice. handleError and the IOException path behave the same way.
        if (this.geoFenceAlertStatusCallBack != null)
            geoFenceAlertStatusCallBack.onGeoFenceStatusSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(final SXMTelematicsError error, final String conversationId) {
        if (this.geoFenceAlertStatusCallBack != null)
            geoFenceAlertStatusCallBack.onGeoFenceStatusFailure(error, conversationId);
    }

    @Override
    protected void execute(final Callback<GeoFence> callback) {

        try {
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(GeoFenceAlertStatusAPI.class).getGeoFenceStatus(this.conversationID,
                    SXMAccount.getInstance().getAccountId(),
                    this.vin,
                    this.serviceRequestId,
                    callback);
        } catch (final IOException exception) {
            // The exception is printed and reported to the callback, if set, as error 500.
            Print.printStackTrace(exception);
            handleError(new SXMTelematicsError(500), conversationID);
        }

    }

    /**
     * The VIN comes first and the conversation ID second in the parameter list. The fields are set
     * before request so that execute and getServiceRequestId return this call's values.
     */
    @Override
    public void executeGeoFenceAlertStatusService(final String vin, final String conversationID, final String serviceRequestId, final GeoFenceAlertStatusCallBack callBack) {

        this.vin = vin;
        this.serviceRequestId = serviceRequestId;
        this.conversationID = conversationID;
        this.geoFenceAlertStatusCallBack = callBack;
        request(this.conversationID);
    }

    /**
     * Returns null until executeGeoFenceAlertStatusService has run; after that, it returns the ID
     * from the latest call.
     */
    @Override
    protected String getServiceRequestId() {
        return this.serviceRequestId;
    }
}
