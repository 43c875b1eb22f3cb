/*
 * Declares a synchronous email check and a token request that returns its AccessToken or
 * SXMTelematicsError through LoginCallback rather than as a return value.
 */
package com.renlevia.infiniti.connect.model.service.login;

import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.login.Login;

import org.jetbrains.annotations.NotNull;

public interface LoginFlowService {

    boolean isValidEmail(String email);

    void getAuthToken(@NotNull Login login, String conversationId, @NotNull LoginCallback loginCallback);

    interface LoginCallback {
        void onAuthSuccess(AccessToken accessToken, String conversationId);

        void onAuthFailure(SXMTelematicsError error, String conversationId);
    }
}
