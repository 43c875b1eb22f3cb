/*
 * Declares login. The view supplies country, app id, brand, tsp id, current version and the
 * entered credentials. It shows separate errors for an unsupported version, an empty username, an
 * empty password and an invalid username, and receives an account id or an error.
 */
package com.renlevia.infiniti.connect.presenter.mvpviews.login;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

public interface LoginContract {
    interface UserActionsListener {
        void login();

        void loginInDemoMode();
    }

    interface View extends SXMMVPView {
        String getCountryCode();

        String getAppIdForLogin();

        String getBrand();

        String getTspId();

        String getCurrentVersion();

        String getUserName();

        String getPassword();

        void showVersionNotSupportedError();

        void showUserNameEmptyError();

        void showPasswordEmptyError();

        void showInvalidUserNameError();

        void onLoginSuccess(String accountId);

        void onLoginFailure(SXMTelematicsError telematicsErrorError);

        /**
         * The delay before the next token refresh is given in seconds, as a long.
         */
        void scheduleAutoTokenRefresh(long timeInSeconds);

        void maxRetryLoginFailed();
    }
}
