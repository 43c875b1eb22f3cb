/*
 * Declares the contract for verifying a PIN. The result is reported asynchronously through a
 * callback.
 */
package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface PinService {

    void verifyPin(Pin pin,  String conversationId, PinVerifyCallback callback);

    interface PinVerifyCallback {
        /**
         * On success the callback receives the PIN token as a plain string.
         */
        void onPinVerifySuccess(String pinTokenResponse, String conversationId);

        void onPinVerifyFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }
}
