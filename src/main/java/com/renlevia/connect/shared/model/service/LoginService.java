package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.model.entities.requests.AuthToken;
import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import org.jetbrains.annotations.NotNull;

public interface LoginService {

    /**
     * Gets auth token.
     *
     * @param authToken                the authentication request
     * @param conversationId           the conversation id of this service call
     * @param loginCallback            the login callback
     */
    void getAuthToken(@NotNull AuthToken authToken, String conversationId, @NotNull LoginCallback loginCallback);

    /**
     * Checks whether the given email is valid.
     *
     * @param email the email to check
     * @return true if the email is valid
     */
    boolean isValidEmail(String email);
    /**
     * Callback for the login class
     */
    interface LoginCallback {

        /**
         * The login was a success.
         *
         * @param accessToken the access token
         * @param conversationId the conversation id associated to this callback
         */
        void onAuthSuccess(AccessToken accessToken, String conversationId);

        /**
         * The login was a failure.
         *
         * @param sxmTelematicsError the error associated with the failure
         * @param conversationId the conversation id associated to this callback
         */
        void onAuthFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }
}
