package com.renlevia.infiniti.connect.model.service.login;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.login.ForgotPasswordPayload;

public interface ForgotPasswordService {

    /**
     * Both callbacks report the channelType given here, not the uuid.
     */
    void forgotPassword(String uuid, ForgotPasswordPayload forgotPasswordPayload, ForgotPasswordCallback callback, String channelType);

    interface ForgotPasswordCallback {
        void onForgotPasswordSuccess(String channelType);

        void onForgotPasswordFailure(SXMTelematicsError error, String channelType);
    }
}
