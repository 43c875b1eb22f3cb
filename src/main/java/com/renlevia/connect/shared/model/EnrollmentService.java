package com.renlevia.connect.shared.model;

import com.renlevia.connect.shared.model.entities.requests.NNAEnrollmentRequest;
import com.renlevia.connect.shared.model.entities.response.NNAEnrollmentResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Enrolls an account and reports the result through a callback.
 */
public interface EnrollmentService {

    /**
     * Enrolls an account
     */
    void enrollAccount(NNAEnrollmentRequest nnaEnrollmentRequest, String tspId, String appId, String brand, String country, String language, String conversationId, EnrollmentCallback callback);

    /**
     * Exactly one of these is called per request; both also receive the conversation id.
     */
    interface EnrollmentCallback {
        void onEnrollmentSuccess(NNAEnrollmentResponse nnaEnrollmentResponse, String conversationId);
        void onEnrollmentFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }
}
