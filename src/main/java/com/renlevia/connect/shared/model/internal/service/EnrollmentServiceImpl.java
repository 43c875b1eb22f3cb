/*
 * Enrolls an account by sending an enrollment request body together with app, brand, country and
 * language values, and reports the result to an enrollment callback. enrollAccount saves its
 * arguments into fields and then calls the inherited request with the conversation id. execute
 * reads those fields to call the enrollment API on a dedicated enrollment REST adapter.
 * handleResponse and handleError pass the outcome and the conversation id through. The tspId
 * argument is accepted but not stored.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.EnrollmentService;
import com.renlevia.connect.shared.model.entities.requests.NNAEnrollmentRequest;
import com.renlevia.connect.shared.model.entities.response.NNAEnrollmentResponse;
import com.renlevia.connect.shared.model.internal.rest.EnrollmentAPI;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class EnrollmentServiceImpl extends SXMTelematicsService<NNAEnrollmentResponse> implements EnrollmentService {

    private EnrollmentCallback enrollmentCallback;
    private NNAEnrollmentRequest nnaEnrollmentRequest;
    private String appId;
    private String brand;
    private String country;
    private String language;

    @Override
    public void enrollAccount(NNAEnrollmentRequest nnaEnrollmentRequest, String tspId, String appId, String brand, String country, String language, String conversationId,
                              EnrollmentCallback enrollmentCallback) {
        this.nnaEnrollmentRequest = nnaEnrollmentRequest;
        this.appId = appId;
        this.brand = brand;
        this.country = country;
        this.language = language;
        // Fields are filled before request so that execute sends this call's values; a later call
        // on the same instance replaces them.
        this.enrollmentCallback = enrollmentCallback;
        request(conversationId);
    }

    @Override
    protected void handleResponse(NNAEnrollmentResponse nnaEnrollmentResponse, Response response, String conversationId) {
        this.enrollmentCallback.onEnrollmentSuccess(nnaEnrollmentResponse, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError error, String conversationId) {
        this.enrollmentCallback.onEnrollmentFailure(error, conversationId);
    }

    @Override
    protected void execute(Callback<NNAEnrollmentResponse> callback) {
        try {
            String androidVersion = "APK_" + SXMSessionManager.getSessionManager().getClientOSVersion();
            // The arguments go in the order appId, country, brand, language, then the body, which
            // differs from the order in which enrollAccount receives them.
            SXMSessionManager.getSessionManager().getEnrollmentRestAdapter().create(EnrollmentAPI.class).enrollAccount(appId, country, brand, language, nnaEnrollmentRequest, callback);
        } catch (IOException e) {
            // An IOException is printed and reported to the enrollment callback as error 500.
            Print.printStackTrace(e);
            // The conversation id is passed as null here, so the failure callback gets no
            // conversation id for this error.
            handleError(new SXMTelematicsError(500), null);
        }
    }
}
