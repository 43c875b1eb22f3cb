/*
 * Checks a VIN with the enrollment service and returns the matching Vehicle. The callback is fixed
 * at construction and may be null, so every path that reports back checks it first.
 * verifyTelematics stores the VIN and starts request with a fresh conversation id. execute then
 * wraps the stored VIN in a VinRequest for the call.
 */
package com.renlevia.infiniti.connect.model.internal.service.login;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.VinRequest;
import com.renlevia.connect.shared.model.service.telematic.verification.VerifyTelematicService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.infiniti.connect.model.internal.rest.VerifyVINAPI;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * The type Verify telematic service implementation.
 */
public class VerifyVINServiceImpl extends SXMTelematicsService<Vehicle> implements
        VerifyTelematicService {

    private final VerifyTelematicService.VerifyTelematicServiceCallback serviceCallback;
    private String vin;

    /**
     * Instantiates a new Verify vin service implementation.
     *
     * @param serviceCallback the service callback
     */
    public VerifyVINServiceImpl(final VerifyTelematicService.VerifyTelematicServiceCallback serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    @Override
    public void verifyTelematics(final String VIN) {
        // Stored before request, because execute reads the field rather than taking the VIN as a
        // parameter.
        vin = VIN;
        final String conversationID = Utils.generateConversationId();
        request(conversationID);
    }

    @Override
    protected void handleResponse(final Vehicle vehicle, final Response ignoredRetrofitResponse, final String conversationID) {
        if(serviceCallback != null)
          serviceCallback.onVerifyTelematicsSuccess(vehicle, conversationID);
    }

    @Override
    protected void handleError(final SXMTelematicsError error, final String conversationID) {
      if(serviceCallback != null)
        serviceCallback.onVerifyTelematicsFailure(error, conversationID);
    }

    @Override
    protected void execute(final Callback<Vehicle> callback) {
        try {
          SXMSessionManager.getSessionManager().getEnrollmentRestAdapter().create(VerifyVINAPI.class).verifyVIN("",
              new VinRequest(vin), callback);
        } catch (IOException e) {
          Print.printStackTrace(e);
          // This path calls the callback directly instead of going through handleError, and passes
          // null for both the error and the conversation id.
          if(serviceCallback != null)
            serviceCallback.onVerifyTelematicsFailure(null, null);
        }
    }
}
