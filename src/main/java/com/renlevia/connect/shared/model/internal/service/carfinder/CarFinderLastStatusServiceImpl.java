/*
 * Fetches a vehicle's last known location by VIN for the current account and reports it to a
 * listener with the conversation id. executeCarFinderLastStatusService stores the VIN,
 * conversation id and listener before calling the inherited request. execute sends them, and
 * handleResponse and handleError pass results on.
 */
package com.renlevia.connect.shared.model.internal.service.carfinder;

import com.renlevia.connect.shared.commons.entities.response.carfinder.CarLocation;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.carfinder.CarFinderAPI;
import com.renlevia.connect.shared.model.service.carfinder.CarFinderLastStatusService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Service exposes a public interface for retrieving car's last status to a Restful service via
 * the rest API.
 */


public class CarFinderLastStatusServiceImpl extends SXMTelematicsService<CarLocation>
        implements CarFinderLastStatusService {

    private String conversationID;
    private CarFinderLastStatusCallback lastStatusCallback;
    private String vin;

    @Override
    public void executeCarFinderLastStatusService(String vin, String conversationID, CarFinderLastStatusCallback lastStatusCallback) {

        this.vin = vin;
        this.lastStatusCallback = lastStatusCallback;
        this.conversationID = conversationID;

        // The fields are already set, so execute can read the VIN and conversation id.
        request(conversationID);

    }

    @Override
    protected void handleResponse(CarLocation CarLocation, Response retrofitResponse, String conversationId) {

        // The conversation id forwarded here is the one handed to this method, not the
        // conversationID field.
        lastStatusCallback.onCarLastStatusSuccess(CarLocation, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {

        lastStatusCallback.onCarLastStatusFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<CarLocation> callback) {

        try {
            //create the request
            CarFinderAPI carFinderAPI = SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(CarFinderAPI.class);

            // The account id comes from the SXMAccount singleton when execute runs, not from the
            // caller.
            carFinderAPI.carLocationLastStatus(conversationID, SXMAccount.getInstance().getAccountId(), vin, callback);

        } catch (IOException e) {
            // Nothing is sent; the callback gets error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationID);
        }
    }
}
