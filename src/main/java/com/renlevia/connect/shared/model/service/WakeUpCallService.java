/*
 * Declares a wake-up request for a vin tagged with a conversation id; success delivers an untyped
 * Object.
 */
package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface WakeUpCallService {
    public interface WakeUpCallback {
        void onWakeUpCallSuccess(Object object);
        void onWakeUpCallFailure(SXMTelematicsError error);
    }

    void sendWakeUpCall(String conversationId, String vin, WakeUpCallback wakeUpCallback);
}
