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
    void enrollAccount(NNAEnrollmentRequest nnaEnrollmentRequest, String country, String acceptLanguage, String region, String contentType, String vin, String pin, EnrollmentCallback callback);

    /**
     * Exactly one of these is called per request; both also receive the raw response text.
     */
    interface EnrollmentCallback {
        void onEnrollmentSuccess(NNAEnrollmentResponse nnaEnrollmentResponse, String responseText);
        void onEnrollmentFailure(SXMTelematicsError sxmTelematicsError, String responseText);
    }
}
