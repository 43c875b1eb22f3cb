package com.renlevia.connect.shared.model.service.valetalert;

import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface ReadValetService {
    /**
     * Reads the valet alert for the current vehicle. Both outcomes carry the conversation id.
     */
    void readValetAlert(String conversationId, ValetCallback valetCallback);

    interface ValetCallback {
        void onReadValetSuccess(ReadValetResponse valetResponse, String conversationId);

        void onReadValetFailure(SXMTelematicsError error, String conversationId);
    }
}
