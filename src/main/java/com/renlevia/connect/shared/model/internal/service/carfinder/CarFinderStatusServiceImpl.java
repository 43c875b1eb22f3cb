/*
 * Fetches monitoring status for a vehicle by VIN and service request id and reports it to an
 * optional listener. executeCarFinderStatusService stores the VIN, conversation id, service
 * request id and listener before calling the inherited request. execute sends them along with the
 * current account id. The listener may be null, in which case results are dropped.
 */
package com.renlevia.connect.shared.model.internal.service.carfinder;

import com.renlevia.connect.shared.commons.entities.response.carfinder.CarLocation;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.carfinder.CarFinderAPI;
import com.renlevia.connect.shared.model.service.carfinder.CarFinderStatusService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Service exposes a public interface for retrieving car's monitoring last status to a Restful service via
 * the rest API.
 */


public class CarFinderStatusServiceImpl extends SXMTelematicsService<CarLocation>
        implements CarFinderStatusService {

    private String conversationID;
    private CarFinderStatusCallback statusCallback;
    private String vin;
    private String serviceRequestId;

    @Override
    public void executeCarFinderStatusService(String vin, String conversationID,String serviceRequestId, CarFinderStatusCallback statusCallback) {

        this.vin = vin;
        this.statusCallback = statusCallback;
        this.conversationID = conversationID;
        this.serviceRequestId = serviceRequestId;

        // execute reads every field set above.
        request(conversationID);

    }

    @Override
    protected void handleResponse(CarLocation CarLocation, Response retrofitResponse, String conversationId) {

        // A null listener is allowed, and the result is then discarded without error.
        if(statusCallback!=null)
            statusCallback.onCarStatusSuccess(CarLocation, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {

        // Errors are dropped the same way when no listener was given, including error 500 from
        // execute.
        if(statusCallback!=null)
            statusCallback.onCarStatusFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<CarLocation> callback) {

        try {
            //create the request
            CarFinderAPI carFinderAPI = SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(CarFinderAPI.class);

            // serviceRequestId is passed unchanged from the caller, and the account id is read
            // from SXMAccount at send time.
            carFinderAPI.carLocationMonitoring(conversationID, SXMAccount.getInstance().getAccountId(), vin, serviceRequestId, callback);

        } catch (IOException e) {
            // The request is not sent; the callback gets error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationID);
        }
    }
}
