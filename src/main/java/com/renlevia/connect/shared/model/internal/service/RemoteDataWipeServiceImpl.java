/*
 * Sends a data-wipe request for a caller-given VIN, protected by a Pin, and reports success or
 * failure to one callback. sendDataWipeRequest stores its arguments and calls the inherited
 * request. execute then reads the stored values to make the REST call, and the handleResponse and
 * handleError overrides forward the result.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.internal.rest.RemoteDataWipeApi;
import com.renlevia.connect.shared.model.service.RemoteDataWipeService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * @ingroup RemoteDataWipeModel
 * 	<p><b>Remote DataWipe Service</b></p>
 */
public class RemoteDataWipeServiceImpl extends SXMTelematicsService<RemoteServiceResponse> implements RemoteDataWipeService {

    /**
     * Used without a null check in both handlers. A response or error that arrives before
     * sendDataWipeRequest has set it would throw NullPointerException.
     */
    private RemoteDataWipeCallback callback;
    private String vin;
    private Pin pin;
    private String conversationId;

    @Override
    public void sendDataWipeRequest(String conversationId, String vin, Pin pin, RemoteDataWipeCallback callback){
        // All four fields must be set before request, because execute reads them instead of taking
        // arguments.
        this.callback = callback;
        this.conversationId = conversationId;
        this.vin = vin;
        this.pin = pin;
        request(conversationId);
    }

    @Override
    protected void handleResponse(RemoteServiceResponse responseEntity, Response response, String conversationId) {
        // Only the response entity is forwarded; the raw Response and the conversation id are
        // dropped.
        this.callback.onDataWipeSuccess(responseEntity);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        this.callback.onDataWipeFailure(sxmTelematicsError);
    }
    @Override
    protected void execute(Callback<RemoteServiceResponse> callback) {
        try {
            // The proxy is rebuilt from the session's rest adapter on every call.
            RemoteDataWipeApi remoteDataWipeAPI = SXMSessionManager.getSessionManager().getRestAdapter().create(RemoteDataWipeApi.class);
            // The VIN is the caller's value, not the account's current vehicle. The account id is
            // still read from the shared account instance.
            remoteDataWipeAPI.vehicleSettingsReset(this.conversationId, this.vin, SXMAccount.getInstance().getAccountId(), this.pin, callback);
        } catch (IOException e) {
            // An IOException is printed and reported to the wipe callback as error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }
}
