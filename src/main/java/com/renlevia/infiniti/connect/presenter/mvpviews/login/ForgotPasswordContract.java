package com.renlevia.infiniti.connect.presenter.mvpviews.login;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

public interface ForgotPasswordContract {
    interface UserActionListener extends SXMPresenter {
        void forgotPassword();

        /**
         * Unlike forgotPassword, every input is passed as an argument here; the View getters
         * supply only appId, brand and userId.
         */
        void startResetPasswordProcess(String userId, String brand, String app_id, String user_country, String tsp_id);
    }

    interface View extends SXMMVPView {
        String getAppId();

        String getBrand();

        String getUserId();

        void onForgotPasswordSuccess(String userId);

        void onForgotPasswordFailure(SXMTelematicsError telematicsError, String mUserId);
    }
}
