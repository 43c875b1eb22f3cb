/*
 * Declares device registration. registerDevice takes no arguments, while the view supplies app id,
 * conversation id, device type id, device token, user type and a user name without prefix. The
 * view then receives the VordelRegisterResponse or the error.
 */
package com.renlevia.infiniti.connect.presenter.mvpviews.login;

import com.renlevia.connect.shared.model.entities.response.notification.VordelRegisterResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

/**
 * The outer contract also extends SXMMVPView, besides nesting its listener and view.
 */
public interface VordelRegisterContract extends SXMMVPView {
    interface UserActionListener {
        void registerDevice();
    }

    interface RegisterVordelView extends SXMMVPView {
        void onVordelRegisterSuccess(VordelRegisterResponse registerResponse);

        void onVordelRegisterFail(SXMTelematicsError telematicsError);

        String getAppId();

        String getConversationId();

        String getDeviceTypeId();

        String getDeviceToken();

        String getUserType();

        String getUserNameNoPrefix();
    }
}
