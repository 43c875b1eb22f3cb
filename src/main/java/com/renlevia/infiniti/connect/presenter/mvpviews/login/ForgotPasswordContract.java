/*
 * Declares password reset. The listener, which is also an SXMPresenter, starts a forgot-password
 * request, or starts a reset from tenant, client and user credentials. The view supplies app id,
 * brand and user id, and receives the outcome with its conversation id.
 */
package com.renlevia.infiniti.connect.presenter.mvpviews.login;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

public interface ForgotPasswordContract {
    interface UserActionListener extends SXMPresenter {
        void forgotPassword();

        void startResetPasswordProcess(String tenantId, String clientSecret, String clientId, String username, String password);
    }

    interface View extends SXMMVPView {
        String getAppId();

        String getBrand();

        String getUserId();

        void onForgotPasswordSuccess(String conversationId);

        void onForgotPasswordFailure(SXMTelematicsError telematicsError, String conversationId);
    }
}
