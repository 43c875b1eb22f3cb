/*
 * Asks the server to verify telematics for a VIN and passes the returned vehicle or error to the
 * callback fixed at construction. verifyTelematics stores the VIN and a freshly generated
 * conversation id, then calls the inherited request; execute reads both fields to make the REST
 * call.
 */
package com.renlevia.connect.shared.model.internal.service.telematic.verification;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.rest.telematic.verification.VerifyTelematicsAPI;
import com.renlevia.connect.shared.model.service.telematic.verification.VerifyTelematicService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class VerifyTelematicVerificationServiceImpl extends SXMTelematicsService<Vehicle> implements
        VerifyTelematicService {

    /**
     * May be null; the handlers then skip reporting.
     */
    private final VerifyTelematicServiceCallback serviceCallback;
    private String vin;
    private String conversationId;

    public VerifyTelematicVerificationServiceImpl(VerifyTelematicServiceCallback serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    @Override
    public void verifyTelematics(String vin) {
        this.vin = vin;
        // A new id on each call, kept in a field because execute receives only the Retrofit
        // callback.
        conversationId = Utils.generateConversationId();
        request(conversationId);
    }

    @Override
    protected void handleResponse(Vehicle vehicle, Response retrofitResponse, String conversationId) {
        if (serviceCallback != null) {
            serviceCallback.onVerifyTelematicsSuccess(vehicle, conversationId);
        }
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        if (serviceCallback != null) {
            serviceCallback.onVerifyTelematicsFailure(sxmTelematicsError, conversationId);
        }
    }

    @Override
    protected void execute(Callback<Vehicle> callback) {

        try {
            SXMSessionManager.getSessionManager().getRestAdapter().create(VerifyTelematicsAPI.class)
                    .verifyTelematic(conversationId, vin, callback);
        } catch (IOException e) {
            Print.printStackTrace(e);
            // Failures building the REST call reach the callback with both the error and the
            // conversation id null, unlike errors passed in through handleError's normal path.
            handleError(null, null);
        }

    }
}
