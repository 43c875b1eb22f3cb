package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.commons.entities.request.verifyownership.VerifyOwnershipRequest;
import com.renlevia.connect.shared.commons.entities.response.verifyownership.VerifyOwnershipResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface VerifyOwnershipService {

    /**
     * The brand, locale, token, account id and shouldIntercept flag are all passed by the caller in a single call.
     */
    void sendOwnershipRequest(VerifyOwnershipRequest verifyOwnershipRequest,
                              String conversationId,
                              String brandName,
                              String country,
                              String language,
                              String accessToken,
                              String accountId,
                              boolean shouldIntercept,
                              VerifyOwnershipCallback verifyOwnershipCallback);

    /**
     * Unlike most callbacks here, neither method reports a conversation id, so a caller with
     * overlapping requests cannot match replies by id.
     */
    interface VerifyOwnershipCallback {

        /**
         * The request for verify ownership was a success.
         *
         * @param verifyOwnershipResponse the response associated with the verify ownership request
         */
        void onOwnershipSuccess(VerifyOwnershipResponse verifyOwnershipResponse);

        /**
         * The request for verify ownership was a failure.
         *
         * @param sxmTelematicsError the error associated with the failure
         */
        void onOwnershipFailure(SXMTelematicsError sxmTelematicsError);
    }
}
