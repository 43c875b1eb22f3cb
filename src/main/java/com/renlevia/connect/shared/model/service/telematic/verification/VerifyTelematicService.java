/*
 * Declares a telematics check that takes only a vin and returns nothing, beside a callback
 * interface whose outcomes carry a Vehicle or an SXMTelematicsError with a conversation id.
 */
package com.renlevia.connect.shared.model.service.telematic.verification;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface VerifyTelematicService {
    void verifyTelematics(String vin);
    
    interface VerifyTelematicServiceCallback{
        void onVerifyTelematicsSuccess(Vehicle vehicle, String conversationId);
        void onVerifyTelematicsFailure(SXMTelematicsError error, String conversationId);
    }
}
