/*
 * Loads the active speed alerts of the current vehicle, caches them on that vehicle and returns
 * them to the caller's callback. getSpeedAlerts stores the conversation id and callback, then
 * calls the inherited request. execute queries with the account id and the current vehicle's vin,
 * asking only for the active subset. storeInDBorCache writes a fetched list onto the current
 * vehicle and getFromDBorCache reads it back, so the cached list lives on the vehicle object held
 * by the account singleton.
 */
package com.renlevia.connect.shared.model.internal.service.speedalert;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.enums.Subset;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.speedalert.GetSpeedAlertAPI;
import com.renlevia.connect.shared.model.service.speedalert.GetSpeedAlertService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Class which gets all of the speed alerts set for a vehicle and account of the user.
 */
public class GetSpeedAlertServiceImpl extends SXMTelematicsService<List<SpeedAlertResponse>> implements GetSpeedAlertService {

    private String conversationId;
    /**
     * The callback is replaced on every call to getSpeedAlerts, so a result that arrives after a
     * newer call goes to the newer callback.
     */
    private GetSpeedAlertsCallback getSpeedAlertsCallback;

    @Override
    public void getSpeedAlerts(String conversationId, GetSpeedAlertsCallback getSpeedAlertsCallback) {
        this.conversationId = conversationId;
        this.getSpeedAlertsCallback = getSpeedAlertsCallback;
        request(conversationId);
    }

    @Override
    protected void handleResponse(List<SpeedAlertResponse> responseEntity, Response retrofitResponse, String conversationId) {
        // return the speed alerts to the caller
        getSpeedAlertsCallback.onGetSpeedAlertsSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // return the error back to the caller
        getSpeedAlertsCallback.onGetSpeedAlertFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void storeInDBorCache(List<SpeedAlertResponse> speedAlertResponses, Response retrofitResponse, String conversationId) {
        if(SXMAccount.getInstance().getCurrentVehicle() != null) {
            SXMAccount.getInstance().getCurrentVehicle().setSpeedAlerts(speedAlertResponses);
        }
    }

    @Override
    protected List<SpeedAlertResponse> getFromDBorCache() {
        // This reads from the vehicle that is current now. If the current vehicle has changed,
        // that may not be the vehicle whose list was stored.
        return SXMAccount.getInstance().getCurrentVehicle().getSpeedAlertList();
    }

    @Override
    protected void execute(Callback<List<SpeedAlertResponse>> callback) {
        try {
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(GetSpeedAlertAPI.class)
                    .getSpeedAlert(conversationId,
                            SXMAccount.getInstance().getAccountId(),
                            SXMAccount.getInstance().getCurrentVehicle().getVin(),
                            Subset.ACTIVE.getValue(),
                            callback
                    );
        } catch (IOException e) {
            // The exception is printed and reported to the callback as error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

}
