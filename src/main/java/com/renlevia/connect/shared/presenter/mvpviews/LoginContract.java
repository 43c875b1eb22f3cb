/*
 * login() takes no arguments. The view supplies user name, password, country code, brand, getTspId
 * and getAppIdForLogin values. It receives success with a VIN, failure, input errors, a refresh
 * delay in milliseconds and a retry-limit notice.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface LoginContract {

    interface UserActionsListener {
        void login();
    }

    interface View extends SXMMVPView {

        String getUserName();

        String getPassword();

        String getCountryCode();

        String getBrand();

        String getTspId();

        String getAppIdForLogin();

        void onLoginSuccess(String vin);

        void onLoginFailure(SXMTelematicsError error);

        void showUserNameEmptyError();

        void showInvalidUserNameError();

        void showPasswordEmptyError();

        void scheduleAutoTokenRefresh(long expiresInMillis);

        void maxRetryLoginFailed();

    }
}
