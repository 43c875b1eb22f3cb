/*
 * Declares a password-reset request that sends a ForgotPasswordPayload under an app id; success
 * returns no data beyond the conversation id, and failure delivers an SXMTelematicsError.
 */
package com.renlevia.infiniti.connect.model.service.login;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.login.ForgotPasswordPayload;

public interface ForgotPasswordService {

    /**
     * Both callbacks report the conversationId given here, not the appId.
     */
    void forgotPassword(String appId, ForgotPasswordPayload forgotPasswordPayload, ForgotPasswordCallback callback, String conversationId);

    interface ForgotPasswordCallback {
        void onForgotPasswordSuccess(String conversationId);

        void onForgotPasswordFailure(SXMTelematicsError error, String conversationId);
    }
}
