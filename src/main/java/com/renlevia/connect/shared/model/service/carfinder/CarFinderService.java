/*
 * Declares the request that starts a car location search for a vin; both callback methods carry
 * the conversation id, so one listener can track several requests.
 */
package com.renlevia.connect.shared.model.service.carfinder;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface CarFinderService {

    interface CarFinderServiceCallback {
        /**
         * Success here means the request was initiated: it returns a RemoteServiceResponse, not a
         * CarLocation.
         */
        void onCarFoundServiceInitiated(RemoteServiceResponse remoteServiceResponse, String conversationId);
        void onCarFoundServiceFailure(SXMTelematicsError error, String conversationId);
    }

    /**
     * Needs a Pin in addition to the conversation id.
     */
    void findCarLocation(String vin, Pin pin, String conversationId, CarFinderServiceCallback carFinderServiceCallback);
}
