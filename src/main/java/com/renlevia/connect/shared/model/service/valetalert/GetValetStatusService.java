package com.renlevia.connect.shared.model.service.valetalert;

import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface GetValetStatusService {
    /**
     * The query is by vin and service request id; both callbacks carry the conversation id.
     */
    void getValetStatus(String vin, String serviceRequestId, String conversationId,
                        ValetStatusCallback valetStatusCallback);

    interface ValetStatusCallback {
        void onValetStatusSuccess(ReadValetResponse valetResponse, String conversationId);

        void onValetStatusFailure(SXMTelematicsError error, String conversationId);
    }
}
