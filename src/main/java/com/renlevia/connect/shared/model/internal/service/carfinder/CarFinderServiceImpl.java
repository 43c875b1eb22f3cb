/*
 * Starts a car-finder search for one VIN and tracks its progress in the shared CarFinderInstance.
 * findCarLocation stores the VIN, pin, conversation id and listener, marks the VIN as connecting
 * and calls the inherited request. On success the listener is told first, then the VIN moves to
 * finding with the service request id. On failure the VIN is set to error before the listener
 * runs.
 */
package com.renlevia.connect.shared.model.internal.service.carfinder;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.internal.rest.carfinder.CarFinderAPI;
import com.renlevia.connect.shared.model.service.carfinder.CarFinderService;
import com.renlevia.connect.shared.model.util.CarFinderInstance;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Service exposes a public interface for searching a car to a Restful service via
 * the rest API.
 */
public class CarFinderServiceImpl extends SXMTelematicsService<RemoteServiceResponse>
        implements CarFinderService {

    private String conversationId;
    private CarFinderServiceCallback carFinderServiceCallback;
    private Pin pin;
    private String vin;

    @Override
    public void findCarLocation(String vin, Pin pin, String conversationId, CarFinderServiceCallback carFinderServiceCallback) {

        this.conversationId = conversationId;
        this.carFinderServiceCallback = carFinderServiceCallback;
        this.pin = pin;
        this.vin = vin;

        // The VIN is marked connecting before the request starts.
        CarFinderInstance.getInstance().setConnectingStateForVin(vin);
        request(conversationId);

    }

    @Override
    protected void handleResponse(RemoteServiceResponse remoteServiceResponse, Response retrofitResponse, String conversationId) {


        // The listener runs before the VIN's finding state is set, so during this callback that
        // state has not yet been updated by this method.
        carFinderServiceCallback.onCarFoundServiceInitiated(remoteServiceResponse, conversationId);
        // The third argument is always null here.
        CarFinderInstance.getInstance().setFindingStateForVin(vin, remoteServiceResponse.getServiceRequestId(), null);

    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {

        // The error state is set before the listener runs, so the listener already sees it.
        CarFinderInstance.getInstance().setErrorStateForVin(vin);
        carFinderServiceCallback.onCarFoundServiceFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<RemoteServiceResponse> callback) {

        try {
            CarFinderAPI carFinderAPI = SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(CarFinderAPI.class);

            // pin is sent together with the VIN and the account id, which is read from SXMAccount
            // at send time.
            carFinderAPI.findCarLocation(conversationId, pin, SXMAccount.getInstance().getAccountId(), vin, callback);

        } catch (IOException e) {
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }
}
