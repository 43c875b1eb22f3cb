/*
 * Declares the contract for fetching the vehicle health report. The result is returned
 * asynchronously as a list.
 */
package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.model.entities.response.VHRResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.ArrayList;

public interface VHRService {

    void getVHR( String conversationId, VHRServiceCallback callback);

    interface VHRServiceCallback {

        /**
         * In both callbacks the conversation id comes first, while most of the other service
         * callbacks put it last.
         */
        void getVHRSuccess(String conversationId, ArrayList<VHRResponse> vhrResponseList);

        void getVHRFailure(String conversationId, SXMTelematicsError sxmTelematicsError);
    }
}
