/*
 * Declares an asynchronous exchange of credentials for an AccessToken, with the outcome returned
 * through a nested callback.
 */
package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Requests an AccessToken using a username and password.
 */
public interface VerifyOwnershipTokenService {
    interface VerifyOwnershipTokenCallback {
        void onOwnershipTokenSuccess(AccessToken token);

        void onOwnershipTokenFailure(SXMTelematicsError error);
    }

    /**
     * The conversationId comes first, then the credentials; unlike most services here, neither
     * callback method receives the conversation id back.
     */
    void ownershipTokenRequest(String conversationId, String username, String password, VerifyOwnershipTokenCallback callback);
}
