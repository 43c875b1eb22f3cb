/*
 * Creates a valet alert for the account's current vehicle and passes the outcome to a
 * caller-supplied callback. createValetAlert saves the callback and the alert body in fields, then
 * calls request with the conversation id. execute builds the call from the saved alert plus the
 * account id and VIN taken from SXMAccount. handleResponse and handleError forward to the saved
 * callback. A second call before execute runs overwrites both fields.
 */
package com.renlevia.connect.shared.model.internal.service.valetalert;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.valet.CreateValetAlert;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.valetalert.CreateValetAPI;
import com.renlevia.connect.shared.model.service.valetalert.CreateValetService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Implementation for Create Valet
 */
public class CreateValetServiceImpl extends SXMTelematicsService<RemoteServiceResponse> implements CreateValetService {

    private static final String TAG = CreateValetServiceImpl.class.getSimpleName();
    private ValetCallback valetCallback;
    private CreateValetAlert createValetAlert;


    @Override
    public void createValetAlert(String conversationID, CreateValetAlert createValetAlert, ValetCallback valetCallback) {
        // These are stored because execute receives only the Retrofit callback and needs the alert
        // body from here.
        this.valetCallback = valetCallback;
        this.createValetAlert = createValetAlert;
        request(conversationID);
    }

    @Override
    protected void handleResponse(RemoteServiceResponse responseEntity, Response retrofitResponse, String conversationId) {
        valetCallback.onCreateValetSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        valetCallback.onCreateValetFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<RemoteServiceResponse> callback) {
        // The alert body is sent unchanged, and the VIN comes from whichever vehicle is current
        // when the call runs.
        try {
            // Perform the async rest call
            SXMSessionManager.getSessionManager().getRestAdapter().create(CreateValetAPI.class).createValetAlert(SXMAccount.getInstance().getAccountId(), SXMAccount.getInstance().getCurrentVehicle().getVin(), createValetAlert, callback);
        } catch (IOException e) {
            // An IOException here is printed and reported to the callback as error 500.
            Print.printStackTrace(e);
            // Null is passed as the conversation id here, so onCreateValetFailure receives null
            // for this case, not the id given to createValetAlert.
            handleError(new SXMTelematicsError(500), null);
        }
    }
}
