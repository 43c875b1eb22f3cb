/*
 * Declares a registration call that sends a VordelRegisterRequest and reports either a
 * VordelRegisterResponse or an SXMTelematicsError through a nested callback.
 */
package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.model.entities.requests.VordelRegisterRequest;
import com.renlevia.connect.shared.model.entities.response.notification.VordelRegisterResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface VordelService {
    interface VordelCallback {
        void onVordelRegisterSuccess(VordelRegisterResponse vordelRegisterResult);

        void onVordelRegisterFailure(SXMTelematicsError e);
    }

    /**
     * No conversation id is taken or passed back, so results can only be told apart by which
     * callback instance receives them.
     */
    void sendVordelRegisterRequest(VordelRegisterRequest vordelRegisterRequest, VordelCallback callback);
}
