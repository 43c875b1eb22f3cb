/*
 * Fetches breach activity for the account's current vehicle over a REST call and passes the result
 * to a callback supplied by the caller. getBreachActivityData stores the query filters and the
 * callback in fields, then calls the inherited request with the conversation id. execute builds
 * the API proxy from the session manager's REST adapter and sends those fields along with the
 * account id and VIN. handleResponse and handleError forward the outcome to the stored callback.
 * The fields hold the values of the latest call, so each call replaces the previous filters.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.BreachActivityResponse;
import com.renlevia.connect.shared.model.internal.rest.GetBreachActivityAPI;
import com.renlevia.connect.shared.model.service.BreachActivityService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class BreachActivityServiceImpl extends SXMTelematicsService<BreachActivityResponse> implements BreachActivityService {
    private String conversationId;
    private String parentalItemType;
    private String startDateTime;
    private String endDateTime;
    private String geofenceAlertType;
    /**
     * Must be non-null by the time a result arrives, because both handlers call it without a null
     * check.
     */
    private BreachActivityDataCallback breachActivityDataCallback;

    @Override
    protected void handleResponse(BreachActivityResponse breachActivityResponse, Response response, String conversationId) {
        // Only the parsed body and the conversation id reach the callback; the raw Retrofit
        // response is not passed on.
        this.breachActivityDataCallback.onGetBreachActivitySuccess(breachActivityResponse, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError error, String conversationId) {
        this.breachActivityDataCallback.onGetBreachActivityFailure(error, conversationId);
    }

    @Override
    protected void execute(Callback<BreachActivityResponse> callback) {
        try {
            // The VIN comes from the current vehicle, so a vehicle must be selected. A null
            // current vehicle throws a NullPointerException, which the IOException catch below
            // does not handle. The constant 100 is passed through unchanged after the geofence
            // alert type.
            SXMSessionManager.getSessionManager().getRestAdapter().create(GetBreachActivityAPI.class).
                    getBreachedActivity(this.conversationId, SXMAccount.getInstance().getAccountId(), SXMAccount.getInstance().getCurrentVehicle().getVin(), this.startDateTime, this.endDateTime, this.parentalItemType, this.geofenceAlertType, 100, callback);
        } catch (IOException e) {
            // An IOException here is printed and reported to the callback as error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    @Override
    public void getBreachActivityData(String conversationId, String parentalItemType, String startDateTime, String endDateTime, String geofenceAlertType, BreachActivityDataCallback breachActivityDataCallback) {
        this.conversationId = conversationId;
        this.parentalItemType = parentalItemType;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.geofenceAlertType = geofenceAlertType;
        this.breachActivityDataCallback = breachActivityDataCallback;
        // All fields are assigned first so that execute, which reads them, uses this call's
        // filters and callback.
        request(this.conversationId);
    }
}
